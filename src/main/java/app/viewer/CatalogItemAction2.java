package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

/**
 * Click handler that passes the captured item to the select callback; every class id does the
 * same.
 */
public final class CatalogItemAction2 implements m5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ZenteVelCatalogItem $movie;
    public final /* synthetic */ m5.c_2 $onSelect;

    public /* synthetic */ CatalogItemAction2(m5.c_2 function1, ZenteVelCatalogItem zenteVelCatalogItem, int i) {
        this.$r8$classId = i;
        this.$onSelect = function1;
        this.$movie = zenteVelCatalogItem;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The item is the one captured when the handler was built, not read at click time.
                this.$onSelect.invoke(this.$movie);
                return a5.p_2.a;
            case 1:
                this.$onSelect.invoke(this.$movie);
                return a5.p_2.a;
            default:
                this.$onSelect.invoke(this.$movie);
                return a5.p_2.a;
        }
    }
}
