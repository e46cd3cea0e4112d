/*
 * Single Function0 class that runs a view-model action chosen by the action code given at
 * construction, so many buttons can share one class. Codes 0 and 1 set the sort order and 2
 * cancels the load job. Codes 3 to 5 open or close search, 6 and 11 open settings, 7 refreshes and
 * 17 loads more, and 8 opens details. Code 9 clears the status message; 10, 12, 19 and 20 navigate
 * back; 13, 15 and 16 control playback; and 14 retries loading. Code 18 closes search or else goes
 * back.
 */
package app.viewer;

import java.util.concurrent.CancellationException;

import a5.Unit;
import m5.Function0;

public final class UiActionRunner implements Function0 {
    /**
     * The code must match a case below. Any code outside 0 to 20 runs the default branch and
     * clears filters rather than failing.
     */
    public final int action;
    public final MainViewModel viewModel;

    public UiActionRunner(MainViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                PlaybackUtils.setSortOrder(viewModel, "latest");
                return Unit.INSTANCE;
            case 1:
                PlaybackUtils.setSortOrder(viewModel, "alpha");
                return Unit.INSTANCE;
            case 2:
                {
                    // With no load job stored, this action does nothing. Otherwise job.w receives
                    // a CancellationException carrying the cancel message.
                    t5.e0_2 job = viewModel.loadJob;
                    if (job != null) {
                        job.w(new CancellationException("Download cancelled"));
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                EventMapper.openSearch(viewModel);
                return Unit.INSTANCE;
            case 4:
                {
                    EventMapper.closeSearch(viewModel);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    EventMapper.closeSearch(viewModel);
                    return Unit.INSTANCE;
                }
            case 6:
                ViewerSettings.openSettings(viewModel);
                return Unit.INSTANCE;
            case 7:
                // Passes true as the second argument of refresh.
                DetailRefresher.refresh(viewModel, true);
                return Unit.INSTANCE;
            case 8:
                {
                    ViewerNavigation.openDetails(viewModel);
                    return Unit.INSTANCE;
                }
            case 9:
                ViewerUtils.clearStatusMessage(viewModel);
                return Unit.INSTANCE;
            case 10:
                ViewerNavigation.navigateBack(viewModel);
                return Unit.INSTANCE;
            case 11:
                ViewerSettings.openSettings(viewModel);
                return Unit.INSTANCE;
            case 12:
                ViewerNavigation.navigateBack(viewModel);
                return Unit.INSTANCE;
            case 13:
                ViewerPlayHelpers.playNext(viewModel);
                return Unit.INSTANCE;
            case 14:
                ResultUtils.retryLoad(viewModel);
                return Unit.INSTANCE;
            case 15:
                ViewerPlayHelpers.playPrevious(viewModel);
                return Unit.INSTANCE;
            case 16:
                ViewerPlayHelpers.restartPlayback(viewModel);
                return Unit.INSTANCE;
            case 17:
                DetailRefresher.loadMore(viewModel);
                return Unit.INSTANCE;
            case 18:
                {
                    MainViewModel viewModel = this.viewModel;
                    // closeSearch returns a boolean, and back navigation runs only when it returns
                    // false.
                    if (!EventMapper.closeSearch(viewModel)) {
                        ViewerNavigation.navigateBack(viewModel);
                    }
                    return Unit.INSTANCE;
                }
            case 19:
                ViewerNavigation.navigateBack(viewModel);
                return Unit.INSTANCE;
            case 20:
                ViewerNavigation.navigateBack(viewModel);
                return Unit.INSTANCE;
            default:
                // Default branch, reached by every code not listed above.
                PlaybackUtils.clearFilters(viewModel);
                return Unit.INSTANCE;
        }
    }
}
