package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

/**
 * Click handler that passes the season item and its number to the selection callback; both class
 * ids do the same.
 */
public final class ItemActionRunnable implements m5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ m5.e $onSelectSeason;
    public final /* synthetic */ ZenteVelCatalogItem $season;
    public final /* synthetic */ int $seasonNum;

    public /* synthetic */ ItemActionRunnable(m5.e function2, ZenteVelCatalogItem zenteVelCatalogItem, int num, int i) {
        this.$r8$classId = i;
        this.$onSelectSeason = function2;
        this.$season = zenteVelCatalogItem;
        this.$seasonNum = num;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The number is boxed because the callback takes two Object arguments.
                this.$onSelectSeason.invoke(this.$season, Integer.valueOf(this.$seasonNum));
                return a5.p_2.a;
            default:
                this.$onSelectSeason.invoke(this.$season, Integer.valueOf(this.$seasonNum));
                return a5.p_2.a;
        }
    }
}
