/*
 * Click action that acts on the pending install path of a captured ViewerPlayUiState: a null or
 * blank path clears the pending install on the view model, and any other path starts
 * installPendingApk. The path comes from the state captured at construction, not the view model's
 * current state. Both switch cases run the same check, so $switch_field does not change the
 * outcome.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class PendingStateAction implements Function0 {
    public final int $switch_field;
    public final ViewerPlayUiState $state;
    public final MainViewModel $viewModel;

    public PendingStateAction(ViewerPlayUiState viewerPlayUiState, MainViewModel mainViewModel, int i) {
        this.$switch_field = i;
        this.$state = viewerPlayUiState;
        this.$viewModel = mainViewModel;
    }

    @Override
    public final Object invoke() {
        int i = this.$switch_field;
        MainViewModel mainViewModel = this.$viewModel;
        ViewerPlayUiState viewerPlayUiState = this.$state;
        switch (i) {
            case 0:
                String str = viewerPlayUiState.pendingInstallApkPath;
                // The null test comes first so isBlank is never called on null; a path of only
                // spaces counts as blank and is cleared, not installed.
                if (str == null || StringsKt.isBlank(str)) {
                    ViewerPlayActionsKt.clearPendingInstall(mainViewModel);
                } else {
                    ViewerPlayActionsKt.installPendingApk(mainViewModel);
                }
                return Unit.INSTANCE;
            default:
                String str2 = viewerPlayUiState.pendingInstallApkPath;
                if (str2 == null || StringsKt.isBlank(str2)) {
                    ViewerPlayActionsKt.clearPendingInstall(mainViewModel);
                } else {
                    ViewerPlayActionsKt.installPendingApk(mainViewModel);
                }
                return Unit.INSTANCE;
        }
    }
}
