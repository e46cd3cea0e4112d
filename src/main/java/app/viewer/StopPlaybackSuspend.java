/*
 * Turns an Action into a two-argument suspend lambda that runs the action once and returns Unit
 * directly. invoke uses create to make a new instance tied to the supplied continuation, then
 * resumes it with Unit.
 */
package app.viewer;

import actions.Action;
import concurrent.CoroutineScope;
import continuations.SuspendLambdaBase;
import coroutines.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSuspended;

public final class StopPlaybackSuspend extends SuspendLambdaBase implements Function2 {
    public final Action action;

    public StopPlaybackSuspend(Action action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopPlaybackSuspend(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopPlaybackSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspended coroutineSuspended = CoroutineSuspended.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the action, so the action is skipped when resumption
        // carries an exception.
        ResultUtils.throwOnFailure(obj);
        this.action.run();
        return Unit.INSTANCE;
    }
}
