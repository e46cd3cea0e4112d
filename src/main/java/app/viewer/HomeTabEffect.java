/*
 * Coroutine body that reacts to the current screen without suspending. When the state's
 * ViewerPlayUiState shows ContentType.Home, it adds one to the counter state; on any other screen
 * it sets the visible state to false. create rebuilds the effect with the same three states for a
 * new continuation, and invoke runs it at once with Unit.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HomeTabEffect extends SuspendLambda implements Function2 {
    public final S.c0_2 $counter;
    public final S.c0_2 $state;
    public final S.c0_2 $visible;

    /**
     * The parameter order is state, counter, visible, and create passes them back in that same
     * order.
     */
    public HomeTabEffect(S.c0_2 mutableState, S.c0_2 mutableState2, S.c0_2 mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$state = mutableState;
        this.$counter = mutableState2;
        this.$visible = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HomeTabEffect(this.$state, this.$counter, this.$visible, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeTabEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        int screenFlags = ViewerScreensKt.screenFlags;
        // Compared by reference against the Home constant, so every other screen takes the else
        // branch.
        if (((ViewerPlayUiState) this.$state.getValue()).screen == ContentType.Home) {
            S.c0_2 mutableState = this.$counter;
            // The counter is read and then written, so its value must be a Number; for example, 3
            // becomes 4.
            mutableState.setValue(((Number) mutableState.getValue()).intValue() + 1);
        } else {
            this.$visible.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
