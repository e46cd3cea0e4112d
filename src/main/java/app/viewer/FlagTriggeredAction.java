/*
 * Coroutine body for conditional focus: it holds a FocusRequester and a MutableState, and each run
 * reads the state once and requests focus only when it holds true. The flag is read when the body
 * executes, not when it is created, so a change made between launch and run is seen. invoke builds
 * a fresh copy through create before running it.
 */
package app.viewer;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests focus only if the captured flag reads true at the moment it
 * executes.
 */
public final class FlagTriggeredAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState flag;
    public final FocusRequester focusRequester;

    public FlagTriggeredAction(FocusRequester focusRequester, MutableState flag, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlagTriggeredAction(this.focusRequester, this.flag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlagTriggeredAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The value is cast to Boolean, so the state must hold a non-null Boolean; any other
        // content throws here.
        if (((Boolean) this.flag.getValue()).booleanValue()) {
            this.focusRequester.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
