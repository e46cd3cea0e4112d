package app.viewer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation3 extends ContinuationImpl {
    public MainViewModel L$0;
    public int label;
    public Object result;

    public LoadContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so label 2 becomes 0x80000002 with its low bits kept.
        this.label |= Integer.MIN_VALUE;
        return ViewUtils.load(null, null, null, null, this);
    }
}
