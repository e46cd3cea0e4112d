/*
 * Adapts an Action into a two-argument suspend lambda that runs the action once and returns Unit
 * without suspending. invoke uses create to build a fresh copy bound to the given continuation,
 * then starts that copy with Unit as the resume value.
 */
package app.viewer;

import actions.Action;
import concurrent.CoroutineScope;
import continuations.SuspendLambdaBase;
import coroutines.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSuspended;

public final class ClosePlaybackSuspend extends SuspendLambdaBase implements Function2 {
    public final Action action;

    public ClosePlaybackSuspend(Action action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClosePlaybackSuspend(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClosePlaybackSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspended coroutineSuspended = CoroutineSuspended.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, so the action does not run after a failed resumption.
        ResultUtils.throwOnFailure(obj);
        this.action.run();
        return Unit.INSTANCE;
    }
}
