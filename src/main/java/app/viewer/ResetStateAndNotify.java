/*
 * Coroutine body that swaps the view model's ViewerPlayUiState for a copy$default copy with the
 * same argument list as the other reset bodies, then calls World.notifyChanged on the view model.
 * The swap uses a compareAndSet retry loop, so a concurrent update causes a reread instead of
 * being overwritten. Notification comes only after the new state is published.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ResetStateAndNotify extends SuspendLambda implements Function2 {
    public final MainViewModel $viewModel;

    public ResetStateAndNotify(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = mainViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ResetStateAndNotify(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetStateAndNotify) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(obj);
        MainViewModel mainViewModel = this.$viewModel;
        MutableStateFlow stateFlowRef;
        Object value;
        do {
            stateFlowRef = mainViewModel.uiState;
            // Each pass reads the current value and builds the copy from it.
            value = stateFlowRef.getValue();
        } while (!stateFlowRef.compareAndSet(value, ViewerPlayUiState.copy$default((ViewerPlayUiState) value, false, null, null, null, null, null, null, null, null, false, null, null, null,
                null, false, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, -1, 16383)));
        // Runs only after the loop exits, so anything reacting to the notification sees the new
        // state.
        World.notifyChanged(mainViewModel);
        return Unit.INSTANCE;
    }
}
