/*
 * Continuation frame for ViewerPlayActionsKt.loadSuspending that keeps key, title, view model,
 * label and the resume result across suspension.
 */
package app.viewer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateG extends ContinuationImpl {
    public String key;
    public int label;
    public MainViewModel viewModel;
    public Object result;
    public String title;

    public SuspendStateG(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering loadSuspending with null and this object as
        // the continuation.
        this.label |= Integer.MIN_VALUE;
        return ViewerPlayActionsKt.loadSuspending(null, this);
    }
}
