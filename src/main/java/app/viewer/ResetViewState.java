/*
 * Coroutine body that replaces the view model's ViewerPlayUiState with a copy$default copy of the
 * current value. It publishes through a compareAndSet loop that rereads the state whenever another
 * writer changed it first, so no concurrent update is overwritten by a stale copy. Unlike the
 * notifying variant it calls nothing after the swap, and it never suspends.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResetViewState extends SuspendLambda implements Function2 {
    public final MainViewModel $viewModel;

    public ResetViewState(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = mainViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ResetViewState(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetViewState) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checks the resume value first; a failure throws before the state flow is read.
        ResultUtils.throwIfFailed(obj);
        MainViewModel mainViewModel = this.$viewModel;
        MutableStateFlow stateFlowRef;
        Object value;
        do {
            stateFlowRef = mainViewModel.uiState;
            // The copy below is built from this value, so a retry never reuses an old snapshot.
            value = stateFlowRef.getValue();
        } while (!stateFlowRef.compareAndSet(value, ViewerPlayUiState.copy$default((ViewerPlayUiState) value, false, null, null, null, null, null, null, null, null, false, null, null, null,
                null, false, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, -1, 16383)));
        return Unit.INSTANCE;
    }
}
