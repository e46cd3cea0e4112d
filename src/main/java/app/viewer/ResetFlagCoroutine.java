/*
 * Coroutine body that sets the captured MutableState to false when consentGiven is false and
 * leaves it untouched when consentGiven is true. It never suspends; invoke builds a copy bound to
 * the new Continuation through create and runs it immediately with Unit.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ boolean consentGiven;
    public final /* synthetic */ MutableState hasError;

    public ResetFlagCoroutine(boolean consentGiven, MutableState hasError, Continuation continuation) {
        super(2, continuation);
        this.consentGiven = consentGiven;
        this.hasError = hasError;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagCoroutine(this.consentGiven, this.hasError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the state is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Only false is ever written here; nothing in this body sets the state back to true.
        if (!this.consentGiven) {
            this.hasError.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
