/*
 * Saves the resume value, sets the sign bit of label while keeping its lower bits, then re-enters
 * ViewerPlayHelpers.prefetchCastImages. It passes itself as the continuation and null or false for
 * the other arguments.
 */
package app.viewer;

import continuations.ContinuationImpl;
import coroutines.Continuation;
import functions.Function2;

import java.util.Iterator;

public final class LoadContinuation extends ContinuationImpl {
    public Function2 block;
    public Iterator iterator;
    public Object result;
    public int label;

    public LoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ViewerPlayHelpers.prefetchCastImages(null, null, null, false, this);
    }
}
