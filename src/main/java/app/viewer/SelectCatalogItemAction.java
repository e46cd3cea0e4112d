/*
 * Click handler for a catalog item on the live screen. If the clicked item is the current one and
 * an enabled preview has an href for which s5.h_2.o1 returns false, it opens that preview.
 * Otherwise, when the view model has a sessionStatus, it writes a new liveState into uiState using
 * the moviesById and streamsById entries for the item's id, selects the item, and starts
 * LivePlaybackInfoLoader through t5.v_2.s. With a null sessionStatus and no preview match, the
 * click does nothing.
 */
package app.viewer;

import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse;
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo;

public final class SelectCatalogItemAction implements m5.a_2 {
    public final /* synthetic */ ZenteVelCatalogItem $catalogItem;
    public final /* synthetic */ ZenteVelCatalogItem $currentItem;
    public final /* synthetic */ MainViewModel $screenModel;
    public final /* synthetic */ LiveScreenState $state;

    public /* synthetic */ SelectCatalogItemAction(ZenteVelCatalogItem zenteVelCatalogItem, ZenteVelCatalogItem zenteVelCatalogItem2, LiveScreenState liveScreenState, MainViewModel mainViewModel) {
        this.$catalogItem = zenteVelCatalogItem;
        this.$currentItem = zenteVelCatalogItem2;
        this.$state = liveScreenState;
        this.$screenModel = mainViewModel;
    }

    @Override
    public final Object invoke() {
        ZenteVelCatalogItem zenteVelCatalogItem = this.$catalogItem;
        ZenteVelCatalogItem zenteVelCatalogItem2 = this.$currentItem;
        LiveScreenState liveScreenState = this.$state;
        MainViewModel mainViewModel = this.$screenModel;
        // A null current item counts as a different item.
        boolean z = zenteVelCatalogItem2 != null && zenteVelCatalogItem.getId() == zenteVelCatalogItem2.getId();
        boolean z2 = false;
        // With preview disabled, z2 stays false, so the preview branch cannot be taken.
        if (liveScreenState.previewEnabled) {
            ZenteVelLivePlaybackInfo previewPlayback = liveScreenState.previewPlayback;
            String href = previewPlayback != null ? previewPlayback.getHref() : null;
            z2 = href != null && !s5.h_2.o1(href);
        }
        // The update path runs when the item differs or when there is no usable preview.
        if (!z || !z2) {
            String str2 = mainViewModel.sessionStatus;
            // A null sessionStatus skips the state update, the selection and the load together.
            if (str2 != null) {
                w5.F_2 stateFlowRef = mainViewModel.uiState;
                // host is read once before the loop, so the loader gets the host seen at click
                // time even if the loop retries.
                String str = ((ViewerPlayUiState) stateFlowRef.getValue()).host;
                Object obj;
                ViewerPlayUiState viewerPlayUiState;
                // retry until the state update is applied
                do {
                    // Each retry rereads the state so the new liveState is copied from the latest
                    // one.
                    obj = stateFlowRef.getValue();
                    viewerPlayUiState = (ViewerPlayUiState) obj;
                } while (!stateFlowRef.f(obj,
                        ViewerPlayUiState.copy$default(viewerPlayUiState, false, null, null, null, null, null, null, null, null, false, null, null, null,
                        null, false, null, null, null, null, false, null, null, null, null, null, null, null, null,
                        LiveScreenState.copyState(viewerPlayUiState.liveState, false, false, null, null, null, null, null, null, null, null, false, null, null,
                        0, 0, zenteVelCatalogItem.getId(), (ZenteVelLiveEpgResponse) mainViewModel.moviesById.get(zenteVelCatalogItem.getId()), true,
                        (ZenteVelLivePlaybackInfo) mainViewModel.streamsById.get(zenteVelCatalogItem.getId()), 524287), null, null, null, null, null, null, null,
                        null, null, null, null, false, null, null, null, null, -268500993, 32767)));
                // Selection happens only after uiState holds the new live state; the false
                // argument is passed on unchanged.
                CatalogActions.selectItem(mainViewModel, zenteVelCatalogItem.getId(), false);
                // The loader receives the view model, the host read above, the sessionStatus and
                // the clicked item, with A5.d_2.p passed as the second argument to t5.v_2.s.
                t5.v_2.s(androidx.lifecycle.Q_2.g(mainViewModel), A5.d_2.p, null, new LivePlaybackInfoLoader(null, mainViewModel, str, str2, zenteVelCatalogItem), 2);
            }
        } else {
            CatalogActions.openCurrentPreview(mainViewModel);
        }
        return a5.p_2.a;
    }
}
