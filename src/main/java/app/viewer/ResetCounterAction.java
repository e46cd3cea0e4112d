/*
 * Coroutine body that sets the captured MutableState to the Integer 0 each time it runs, with no
 * suspension. Because the state is untyped, readers that cast its value must expect an Integer.
 * invoke creates a fresh copy bound to the given continuation and runs it with Unit.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetCounterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState counter;

    public ResetCounterAction(MutableState counter, Continuation continuation) {
        super(2, continuation);
        this.counter = counter;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new ResetCounterAction(this.counter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetCounterAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value throws here, before the counter is written.
        kotlin.ResultKt.throwOnFailure(obj);
        this.counter.setValue(Integer.valueOf(0));
        return Unit.INSTANCE;
    }
}
