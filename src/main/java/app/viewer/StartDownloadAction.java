package app.viewer;

import a5.Unit;
import m5.Function0;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;

/**
 * Click action that starts an offline download for item. It does nothing when disabled, when item
 * is null or when no session status is known.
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
                w5.F_2 uiState = viewModel.uiState;
                // Only one download runs at a time. While one is in progress the user gets a
                // status message and nothing is started.
                if (((ViewerPlayUiState) uiState.getValue()).offlineDownload != null) {
                    ViewerUtils.setStatusMessage(viewModel, "A download is already in progress.");
                } else {
                    String sessionStatus = viewModel.sessionStatus;
                    if (sessionStatus != null) {
                        String host = ((ViewerPlayUiState) uiState.getValue()).host;
                        Q1.a_2 scope = androidx.lifecycle.Q_2.g(viewModel);
                        A5.e dispatcher = t5.E_2.a;
                        // The new job is stored in loadJob, which lets UiActionRunner action 2
                        // cancel it. Starting another job replaces the reference.
                        viewModel.loadJob = t5.v_2.s(scope, A5.d_2.p, null,
                                new SessionDownloadJob(null, viewModel, host, sessionStatus, item), 2);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
