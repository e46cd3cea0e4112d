/*
 * Continuation frame for ViewerPlayActionsKt.loadPlayback, keeping the key, line summary, line id,
 * view model, label and resume result between suspensions.
 */
package app.viewer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import software.brareza.vxplay.data.model.ZenteVelLineSummary;

public final class SuspendStateM extends ContinuationImpl {
    public String key;
    public ZenteVelLineSummary lineSummary;
    public String lineId;
    public int label;
    public Object result;
    public MainViewModel viewModel;

    public SuspendStateM(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before loadPlayback is re-entered with four nulls and this
        // frame, so the call resumes through this object.
        this.label |= Integer.MIN_VALUE;
        return ViewerPlayActionsKt.loadPlayback(null, null, null, null, this);
    }
}
