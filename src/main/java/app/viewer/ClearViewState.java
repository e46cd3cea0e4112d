/*
 * Coroutine body that replaces the view model's current ViewerPlayUiState with a copy$default copy
 * built from it. The copy is published with compareAndSet in a loop, so a concurrent writer makes
 * it reread the current state and try again rather than having its change overwritten by a stale
 * copy. It never suspends and returns Unit once the swap succeeds.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClearViewState extends SuspendLambda implements Function2 {
    public final MainViewModel $viewModel;

    public ClearViewState(MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = mainViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ClearViewState(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearViewState) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checks the resume value before touching the state flow.
        ResultUtils.throwIfFailed(obj);
        MainViewModel mainViewModel = this.$viewModel;
        MutableStateFlow stateFlowRef;
        Object value;
        do {
            stateFlowRef = mainViewModel.uiState;
            // The copy is built from the value read in this pass, so each retry starts from the
            // newest state.
            value = stateFlowRef.getValue();
        } while (!stateFlowRef.compareAndSet(value, ViewerPlayUiState.copy$default((ViewerPlayUiState) value, false, null, null, null, null, null, null, null, null, false, null, null, null,
                null, false, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, -1, 16383)));
        return Unit.INSTANCE;
    }
}
