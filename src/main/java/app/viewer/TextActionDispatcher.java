/*
 * Replays one of three composable calls that each take one string, chosen by an id fixed at
 * construction. Every branch passes the changed mask with bit 0 set through S.d_2.a0.
 */
package app.viewer;

import app.ui.catalog.MovieDetailUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextActionDispatcher implements Function2 {
    public final int $$changed;
    public final int $id;
    public final String $row;

    /**
     * The parameter order is string, changed mask, id.
     */
    public TextActionDispatcher(String str, int i, int i2) {
        this.$id = i2;
        this.$row = str;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    // $id selects which text composable is rendered.
    public final void invoke(S.m_2 genres, int i2) {
        switch (this.$id) {
            case 0:
                MovieDetailUi.SectionTitle(this.$row, genres, S.d_2.a0(this.$$changed | 1));
                return;
            case 1:
                ViewerPlayHelpers.HintText(this.$row, genres, S.d_2.a0(this.$$changed | 1));
                return;
            // Every id other than 0 or 1, including negative values, draws the splash screen with
            // the stored string.
            default:
                ViewerScreensKt.drawSplashScreen(this.$row, genres, S.d_2.a0(this.$$changed | 1));
                return;
        }
    }
}
