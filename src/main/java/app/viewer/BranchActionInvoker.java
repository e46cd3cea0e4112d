/*
 * Picks a focus target inside a coroutine: the boolean and both FocusRequesters are fixed at
 * construction, and each run asks exactly one of them for focus without suspending. invoke builds
 * a fresh copy through create, so each launch gets its own continuation, then runs invokeSuspend
 * with Unit.
 */
package app.viewer;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests focus on exactly one of two focus requesters, chosen by a boolean
 * captured at creation.
 */
public final class BranchActionInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusIfFalse;
    public final FocusRequester focusIfTrue;
    public final boolean value;

    public BranchActionInvoker(boolean value, FocusRequester focusIfTrue, FocusRequester focusIfFalse, Continuation continuation) {
        super(2, continuation);
        this.value = value;
        this.focusIfTrue = focusIfTrue;
        this.focusIfFalse = focusIfFalse;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values onto a new instance bound to the given continuation; the
        // first argument is not used.
        return new BranchActionInvoker(this.value, this.focusIfTrue, this.focusIfFalse, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BranchActionInvoker) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, so no focus request happens after a
        // failed resume.
        kotlin.ResultKt.throwOnFailure(obj);
        // With value true only focusIfTrue is asked; with false only focusIfFalse is; the other
        // requester is never touched.
        if (this.value) {
            this.focusIfTrue.requestFocus();
        } else {
            this.focusIfFalse.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
