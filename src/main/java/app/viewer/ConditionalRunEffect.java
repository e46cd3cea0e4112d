/*
 * Holds the enable flag, focus requester and state that a coroutine-launched side effect checks
 * before moving focus. create copies the three captured values into a fresh instance for each new
 * continuation, and invoke runs that instance at once with Unit. The body does not suspend. It
 * returns Unit whether or not focus was requested.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for a side effect that requests focus once per launch, and only when the
 * captured flag is on and the state currently reads true.
 */
public final class ConditionalRunEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final MutableState state;

    public ConditionalRunEffect(boolean enabled, FocusRequester focusRequester, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConditionalRunEffect(this.enabled, this.focusRequester, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConditionalRunEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the flag or the state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            // Read only when enabled is true; the value is cast to Boolean and unboxed, so it must
            // be a non-null Boolean.
            if ((Boolean) this.state.getValue()) {
                this.focusRequester.requestFocus();
            }
        }
        return Unit.INSTANCE;
    }
}
