package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

/**
 * Click handler that opens the captured catalog item through ViewerPlayHelpers; every class id
 * does the same.
 */
public final class ItemDetailAction implements m5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ZenteVelCatalogItem $item;
    public final /* synthetic */ MainViewModel $screenModel;

    public /* synthetic */ ItemDetailAction(int i, MainViewModel mainViewModel, ZenteVelCatalogItem zenteVelCatalogItem) {
        this.$r8$classId = i;
        this.$screenModel = mainViewModel;
        this.$item = zenteVelCatalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Uses the view model and item captured at construction.
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return a5.p_2.a;
            case 1:
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return a5.p_2.a;
            default:
                ViewerPlayHelpers.openCatalogItem(this.$screenModel, this.$item);
                return a5.p_2.a;
        }
    }
}
