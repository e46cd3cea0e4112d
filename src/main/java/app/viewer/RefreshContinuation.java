/*
 * Stores the resume value, sets the sign bit of label while keeping its lower bits, then calls
 * ContentRefresher.refreshContent again. It passes this object as the continuation, with null and
 * 0L as the other arguments.
 */
package app.viewer;

import actions.Action;
import continuations.ContinuationImpl;
import coroutines.Continuation;
import refresh.ContentRefresher;

public final class RefreshContinuation extends ContinuationImpl {
    public Action action;
    public Object result;
    public int label;

    public RefreshContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ContentRefresher.refreshContent(null, 0L, this);
    }
}
