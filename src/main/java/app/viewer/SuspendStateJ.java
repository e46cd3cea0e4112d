/*
 * Continuation frame for ViewerPlayActionsKt.setFlagSuspending, holding a flag, key, view model,
 * label and the resume result.
 */
package app.viewer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateJ extends ContinuationImpl {
    public boolean flag;
    public String key;
    public int label;
    public Object result;
    public MainViewModel viewModel;

    public SuspendStateJ(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On resume the result is stored and the top bit of label is set before setFlagSuspending
        // is re-entered with null and false arguments and this frame.
        this.label |= Integer.MIN_VALUE;
        return ViewerPlayActionsKt.setFlagSuspending(null, null, null, false, this);
    }
}
