/*
 * Composable lambda that draws a label reading "PIN" when isPinMode is true and "Name" otherwise.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
    public final /* synthetic */ boolean isPinMode;

    public /* synthetic */ LabelContent(boolean isPinMode) {
        this.isPinMode = isPinMode;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the change flags equal 2 and the composer reports it may skip,
        // the group is skipped instead of redrawn. For example, flags 6 give 6 & 3 = 2.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            ProfileNamesKt.LabelText(this.isPinMode ? "PIN" : "Name", composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
