/*
 * A single Function2 class that replays one of five composable calls. Each call takes two captured
 * values and the changed mask with bit 0 set. invoke casts $primary and $secondary to the types
 * that the call picked by $id expects, so mismatched values throw ClassCastException.
 */
package app.viewer;

import app.common.TextRows;
import app.model.ProfileUi;
import app.ui.catalog.MovieDetailUi;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchingAction implements Function2 {
    public final int $$changed;
    public final int $id;
    public final Object $secondary;
    public final Object $primary;

    /**
     * The argument order is changed mask, id, primary, secondary, which differs from the order of
     * the fields.
     */
    public DispatchingAction(int i, int i2, Object obj, Object obj2) {
        this.$id = i2;
        this.$primary = obj;
        this.$secondary = obj2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    // $id selects which composable is rendered with the two captured values.
    public final void invoke(S.m_2 catalog, int i2) {
        switch (this.$id) {
            case 0:
                // For id 0, $primary must be a String and $secondary a List.
                MovieDetailUi.GenreChips((String) this.$primary, (List) this.$secondary, catalog, S.d_2.a0(this.$$changed | 1));
                return;
            case 1:
                TextRows.LabelValueRow((String) this.$primary, (String) this.$secondary, catalog, S.d_2.a0(this.$$changed | 1));
                return;
            case 2:
                ViewerUtils.ColorSwatchRow((ProfileUi) this.$primary, (MainViewModel) this.$secondary, catalog, S.d_2.a0(this.$$changed | 1));
                return;
            case 3:
                ViewerPlayHelpers.Badge((String) this.$primary, (e0.q_2) this.$secondary, catalog, S.d_2.a0(this.$$changed | 1));
                return;
            // Every id outside 0 to 3, including negative values, lands here, and both captured
            // values must then be Function0.
            default:
                ViewerScreensKt.PlayerView((Function0) this.$primary, (Function0) this.$secondary, catalog, S.d_2.a0(this.$$changed | 1));
                return;
        }
    }
}
