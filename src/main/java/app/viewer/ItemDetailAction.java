/*
 * Zero-argument callback that opens a captured catalog item through
 * ViewerPlayHelpers.openCatalogItem with the captured MainViewModel, then returns Unit. All three
 * switch branches (ids 0, 1 and any other) make that same call, so the id given to the constructor
 * does not change behavior.
 */
package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ItemDetailAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ZenteVelCatalogItem $item;
    public final /* synthetic */ MainViewModel $screenModel;

    /**
     * The constructor takes its arguments in this order: the id first, then the view model, then
     * the item.
     */
    public /* synthetic */ ItemDetailAction(int i, MainViewModel mainViewModel, ZenteVelCatalogItem zenteVelCatalogItem) {
        this.$r8$classId = i;
        this.$screenModel = mainViewModel;
        this.$item = zenteVelCatalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return Unit.INSTANCE;
            case 1:
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return Unit.INSTANCE;
            default:
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return Unit.INSTANCE;
        }
    }
}
