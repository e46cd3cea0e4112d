package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body for a side effect that runs the callback once per launch, and only when the
 * captured flag is on and the state currently reads true.
 */
public final class ConditionalRunEffect extends SuspendLambda implements Function2 {
    public final j0.o_2 $callback;
    public final boolean $enabled;
    public final S.c0_2 $state;

    public ConditionalRunEffect(boolean z, j0.o_2 action, S.c0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.$enabled = z;
        this.$callback = action;
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConditionalRunEffect(this.$enabled, this.$callback, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConditionalRunEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the resume value before doing any work.
        ResultUtils.throwOnFailure(obj);
        if (this.$enabled) {
            // The state value is cast to Boolean and unboxed, so it must never hold null or a
            // non-Boolean.
            if ((Boolean) this.$state.getValue()) {
                this.$callback.b();
            }
        }
        return Unit.INSTANCE;
    }
}
