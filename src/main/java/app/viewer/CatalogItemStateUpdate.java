/*
 * Coroutine body that records a catalog item in the view model's UI state as an offline download
 * entry. It reads MainViewModel.uiState and builds a copy of the current ViewerPlayUiState through
 * copy$default, passing a new OfflineDownloadUiState that holds 0, the item's id and its title.
 * The copy is published with compareAndSet, retrying until no other writer changed the state in
 * between. It runs to completion without suspending and returns Unit.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

public final class CatalogItemStateUpdate extends SuspendLambda implements Function2 {
    public final ZenteVelCatalogItem $catalogItem;
    public final MainViewModel $viewModel;

    public CatalogItemStateUpdate(MainViewModel mainViewModel, ZenteVelCatalogItem zenteVelCatalogItem, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = mainViewModel;
        this.$catalogItem = zenteVelCatalogItem;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new CatalogItemStateUpdate(this.$viewModel, this.$catalogItem, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CatalogItemStateUpdate) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is checked before any state is read, so a failed resume stops here.
        ResultUtils.throwIfFailed(obj);
        MainViewModel mainViewModel = this.$viewModel;
        MutableStateFlow stateFlowRef;
        Object value;
        ViewerPlayUiState viewerPlayUiState;
        String title;
        Integer id;
        // Retry until the compare-and-set on the UI state succeeds.
        do {
            // State and item fields are read again on every pass, so a retried update is built
            // from the latest state instead of a stale one.
            stateFlowRef = mainViewModel.uiState;
            value = stateFlowRef.getValue();
            viewerPlayUiState = (ViewerPlayUiState) value;
            title = this.$catalogItem.getTitle();
            id = new Integer(this.$catalogItem.getId());
        } while (!stateFlowRef.compareAndSet(value, ViewerPlayUiState.copy$default(viewerPlayUiState, false, null, null, null, null, null, null, null, null, false, null, null, null, null, false,
                null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false, null, null, null, new OfflineDownloadUiState(0, id, title),
                -1, 16383)));
        return Unit.INSTANCE;
    }
}
