/*
 * Coroutine body that writes 0 into the captured state each time it runs, without suspending.
 * create builds a new instance holding the same state for each continuation, and invoke runs it
 * with Unit.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetCounterEffect extends SuspendLambda implements Function2 {
    public final S.c0_2 $text;

    public ResetCounterEffect(S.c0_2 mutableState, Continuation continuation) {
        super(2, continuation);
        this.$text = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetCounterEffect(this.$text, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetCounterEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // The boxed 0 replaces any previous value, so running the effect again leaves the same
        // result.
        this.$text.setValue(0);
        return Unit.INSTANCE;
    }
}
