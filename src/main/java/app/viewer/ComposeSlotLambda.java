package app.viewer;

import app.tv.TvScreenHelpers;
import app.ui.catalog.MovieScreens;
import app.ui.catalog.ViewerUtils;
import app.ui.filters.FilterBars;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    public final int $changed;
    /**
     * Values 0 through 13 select named targets; any other value, including 14 or a negative id,
     * falls through to renderMimeTypes.
     */
    public final int $r8$classId;
    /**
     * Holds the ViewerPlayUiState despite its name; $state below holds the MainViewModel.
     */
    public final ViewerPlayUiState $context;
    public final MainViewModel $state;

    /**
     * Parameter order (ui state, view model, changed, classId) differs from the field order;
     * classId has no effect until invoke reads it.
     */
    public ComposeSlotLambda(ViewerPlayUiState viewerPlayUiState, MainViewModel mainViewModel, int changed, int classId) {
        this.$r8$classId = classId;
        this.$context = viewerPlayUiState;
        this.$state = mainViewModel;
        this.$changed = changed;
    }

    /**
     * Each case passes the two fields in the same order, then the composer cast from p1, then
     * $changed with bit 0 set (0 becomes 1), and returns Unit.INSTANCE. p2 must be a Number, but
     * its value is unused.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.$r8$classId;
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        switch (i) {
            case 0:
                ViewerUtils.renderResults(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ViewerUtils.bindEvents(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ViewerUtils.SeriesTab(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 3:
                MovieScreens.MoviesTab(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 4:
                FilterBars.CategoryFilterBar(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 5:
                TvScreenHelpers.DetailScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 6:
                LoginScreenKt.drawLoginScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 7:
                PlaybackUtils.HomeScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 8:
                ViewerPlayHelpers.ScreenBackdrop(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 9:
                DownloadScreens.DownloadsContent(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 10:
                PlayerHost.AndroidViewHost(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 11:
                UpdateButtonsKt.drawActorScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 12:
                ViewerScreensKt.ProfileEditScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            case 13:
                ViewerScreensKt.ProfileOverviewScreen(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                ResultUtils.renderMimeTypes(this.$context, this.$state, composer, S.d_2.a0(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
