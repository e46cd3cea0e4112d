package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshPlayerCoroutine extends SuspendLambda implements Function2 {
    public final MainViewModel $state;

    public RefreshPlayerCoroutine(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$state = mainViewModel;
    }

    /**
     * Copies only $state into a new instance bound to the given continuation; the value argument
     * is ignored.
     */
    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new RefreshPlayerCoroutine(this.$state, continuation);
    }

    /**
     * Starts a fresh copy from create and runs its body at once with Unit. The value returned is
     * Unit, never COROUTINE_SUSPENDED, so the call is complete when it returns.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        RefreshPlayerCoroutine refreshPlayerCoroutine = (RefreshPlayerCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        refreshPlayerCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value goes through ResultUtils.throwOnFailure before refreshState runs.
        ResultUtils.throwOnFailure(result);
        PlayerHost.refreshState(this.$state);
        return Unit.INSTANCE;
    }
}
