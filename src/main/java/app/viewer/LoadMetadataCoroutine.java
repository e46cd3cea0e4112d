/*
 * Coroutine body that writes a new FeaturedHeroState for a catalog item into the view model's
 * uiState; it does nothing when the item is null and never suspends. The new state combines the
 * item's hero text with its meta rating, a cast list, overview, release date and duration, and
 * each meta value is null when the item has no meta. The write sits in a loop that rereads uiState
 * and rebuilds the new value each time stateFlowRef.f returns false, so each attempt starts from
 * the latest state.
 */
package app.viewer;

import java.util.List;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelCatalogMeta;

import app.catalog.CatalogItemText;

public final class LoadMetadataCoroutine extends g5.i implements m5.e {
    public final /* synthetic */ ZenteVelCatalogItem $item;
    public final /* synthetic */ MainViewModel $screenModel;

    public LoadMetadataCoroutine(MainViewModel mainViewModel, ZenteVelCatalogItem zenteVelCatalogItem, e5.d_2 continuation) {
        super(2, continuation);
        this.$screenModel = mainViewModel;
        this.$item = zenteVelCatalogItem;
    }

    @Override
    public final e5.d_2 create(Object obj, e5.d_2 continuation) {
        return new LoadMetadataCoroutine(this.$screenModel, this.$item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadMetadataCoroutine) create((t5.t_2) obj, (e5.d_2) obj2)).invokeSuspend(a5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list;
        String overview;
        String releaseDate;
        Integer durationMinutes;
        Double rating;
        f5.a_2 coroutineSuspended = f5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        MainViewModel mainViewModel = this.$screenModel;
        ZenteVelCatalogItem zenteVelCatalogItem = this.$item;
        if (zenteVelCatalogItem != null) {
            // Hero text depends only on the item, so it is computed once outside the loop.
            String heroText = CatalogItemText.heroText(zenteVelCatalogItem);
            w5.F_2 stateFlowRef;
            Object value;
            ViewerPlayUiState viewerPlayUiState;
            // retry until the state update is applied
            do {
                // Values are read inside the loop because the cast fallback below depends on the
                // current state, which may change between attempts.
                stateFlowRef = mainViewModel.uiState;
                value = stateFlowRef.getValue();
                viewerPlayUiState = (ViewerPlayUiState) value;
                ZenteVelCatalogMeta meta = zenteVelCatalogItem.getMeta();
                rating = meta != null ? meta.getRating() : null;
                ZenteVelCatalogMeta meta2 = zenteVelCatalogItem.getMeta();
                List list2 = meta2 != null ? meta2.getCastNames() : null;
                List emptyList = b5.w.o;
                // When the meta has no cast list, or there is no meta at all, the list is treated
                // as the value b5.w.o held in emptyList.
                if (list2 == null) {
                    list2 = emptyList;
                }
                // An empty cast list falls back to the current featured hero's castNames. When
                // that hero or its list is null, b5.w.o is used instead.
                if (list2.isEmpty()) {
                    // fall back to the cast already shown in the featured hero
                    FeaturedHeroState featuredHeroState = viewerPlayUiState.featuredHero;
                    List castNames = featuredHeroState != null ? featuredHeroState.castNames : null;
                    if (castNames != null) {
                        emptyList = castNames;
                    }
                    list2 = emptyList;
                }
                // Before it goes into the new hero state, the cast list is passed through
                // b5.o_2.r0 with the count 3.
                list = b5.o_2.r0(3, list2);
                ZenteVelCatalogMeta meta3 = zenteVelCatalogItem.getMeta();
                overview = meta3 != null ? meta3.getOverview() : null;
                ZenteVelCatalogMeta meta4 = zenteVelCatalogItem.getMeta();
                releaseDate = meta4 != null ? meta4.getReleaseDate() : null;
                ZenteVelCatalogMeta meta5 = zenteVelCatalogItem.getMeta();
                durationMinutes = meta5 != null ? meta5.getDurationMinutes() : null;
            } while (!stateFlowRef.f(value,
                    ViewerPlayUiState.copy$default(viewerPlayUiState, false, null, null, null, null, null, null, null, null, false, null, null, null, null,
                    false, null, null, null, null, false, null, null, null, null, null, null, null,
                    new FeaturedHeroState(heroText, rating, list, overview, releaseDate, durationMinutes), null, null, null, null, null, null, null, null, null, null,
                    null, null, false, null, null, null, null, -134217729, 32767)));
        }
        // Returns a5.p_2.a whether or not the item was null.
        return a5.p_2.a;
    }
}
