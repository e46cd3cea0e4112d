/*
 * Coroutine body that calls ViewerPlayActionsKt.loadHome on the captured view model. create makes
 * a fresh copy bound to a new continuation, and invoke runs that copy immediately with Unit.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadHomeEffect extends SuspendLambda implements Function2 {
    public final MainViewModel $vm;

    public LoadHomeEffect(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$vm = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadHomeEffect(this.$vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadHomeEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // Returns whatever loadHome returns rather than Unit, so that value becomes the result of
        // invokeSuspend.
        return ViewerPlayActionsKt.loadHome(this.$vm);
    }
}
