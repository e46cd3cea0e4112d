/*
 * Zero-argument callback that hands its captured catalog item to a captured one-argument function
 * and returns Unit. The $r8$classId given at construction selects a switch branch, but every
 * branch (0, 1 and any other value) makes the same $onSelect.invoke($movie) call, so the id does
 * not change the result.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

public final class CatalogItemAction2 implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ZenteVelCatalogItem $movie;
    public final /* synthetic */ Function1 $onSelect;

    public /* synthetic */ CatalogItemAction2(Function1 function1, ZenteVelCatalogItem zenteVelCatalogItem, int i) {
        this.$r8$classId = i;
        this.$onSelect = function1;
        this.$movie = zenteVelCatalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.$onSelect.invoke(this.$movie);
                return Unit.INSTANCE;
            case 1:
                this.$onSelect.invoke(this.$movie);
                return Unit.INSTANCE;
            default:
                this.$onSelect.invoke(this.$movie);
                return Unit.INSTANCE;
        }
    }
}
