package app.viewer;

import android.app.Activity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the composable that applies keep-screen-on to the captured activity.
 */
public final class ActivityLambda implements Function2 {
    public final Activity $activity;
    public final boolean $enabled;
    public final int $$changed;

    public ActivityLambda(Activity activity, boolean enabled, int changed) {
        this.$activity = activity;
        this.$enabled = enabled;
        this.$$changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // The enabled flag is captured at creation, so a change only takes effect through a new
        // lambda.
        ViewerScreensKt.bindKeepScreenOn(this.$activity, this.$enabled, (S.m_2) p1, S.d_2.a0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
