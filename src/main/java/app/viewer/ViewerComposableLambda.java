/*
 * Content lambda that redraws either a labeled action (variant 0) or a message dialog (any other
 * variant) with the captured label and click callback. Both branches OR 1 into the captured change
 * flags and pass the result through S.d_2.a0. The changedArg given to invoke is not used.
 */
package app.viewer;

import S.Composer;
import a5.Unit;
import m5.Function0;
import m5.Function2;
import app.viewer.ViewerScreensKt;

public final class ViewerComposableLambda implements Function2 {
    public final int variant;
    public final String label;
    public final Function0 onClick;
    public final int changed;

    public ViewerComposableLambda(String label, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.label = label;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                {
                    int flags = S.d_2.a0(changed | 1);
                    ViewerScreensKt.LabeledAction(label, onClick, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int flags = S.d_2.a0(changed | 1);
                    ViewerDialogs.MessageDialog(label, onClick, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
