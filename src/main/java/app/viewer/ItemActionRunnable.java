/*
 * Zero-argument callback that forwards a captured catalog item and a captured int together to a
 * captured two-argument function, then returns Unit. Class id 0 and every other id take identical
 * paths.
 */
package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemActionRunnable implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Function2 $onSelectSeason;
    public final /* synthetic */ ZenteVelCatalogItem $season;
    public final /* synthetic */ int $seasonNum;

    public /* synthetic */ ItemActionRunnable(Function2 function2, ZenteVelCatalogItem zenteVelCatalogItem, int num, int i) {
        this.$r8$classId = i;
        this.$onSelectSeason = function2;
        this.$season = zenteVelCatalogItem;
        this.$seasonNum = num;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // The int is boxed with Integer.valueOf because Function2 takes Object arguments,
                // and the value passed is the $seasonNum given at construction.
                this.$onSelectSeason.invoke(this.$season, Integer.valueOf(this.$seasonNum));
                return Unit.INSTANCE;
            default:
                this.$onSelectSeason.invoke(this.$season, Integer.valueOf(this.$seasonNum));
                return Unit.INSTANCE;
        }
    }
}
