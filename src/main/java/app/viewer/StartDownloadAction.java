/*
 * Click action that, once its guards pass, builds a SessionDownloadJob for the item. It launches
 * the job on the view model's scope with the IO dispatcher and hands the returned job to
 * setLoadJob.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

/**
 * Click action that starts an offline download for item. It does nothing when disabled, when item
 * is null or when no profile token is known.
 */
public final class StartDownloadAction implements Function0 {
    public final boolean enabled;
    public final ZenteVelCatalogItem item;
    public final MainViewModel viewModel;

    public StartDownloadAction(boolean enabled, ZenteVelCatalogItem item, MainViewModel viewModel) {
        this.enabled = enabled;
        this.item = item;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        if (enabled) {
            ZenteVelCatalogItem item = this.item;
            if (item != null) {
                MainViewModel viewModel = this.viewModel;
                MutableStateFlow uiState = viewModel.getUiState();
                // Only one download may run. A non-null offline download in the current UI state
                // blocks the start and sets a status message instead.
                if (((ViewerPlayUiState) uiState.getValue()).getOfflineDownload() != null) {
                    ViewerUtils.setStatusMessage(viewModel, "A download is already in progress.");
                } else {
                    // The value named sessionStatus is the auth token returned by getAuthToken. It
                    // is passed to the job together with the host read from the same UI state.
                    String sessionStatus = viewModel.getAuthToken();
                    if (sessionStatus != null) {
                        String host = ((ViewerPlayUiState) uiState.getValue()).getHost();
                        CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel);
                        CoroutineDispatcher dispatcher = Dispatchers.getIO();
                        // The job runs on Dispatchers.IO inside viewModelScope, so it is cancelled
                        // when the view model is cleared.
                        viewModel.setLoadJob(BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT,
                                new SessionDownloadJob(viewModel, host, sessionStatus, item)));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
