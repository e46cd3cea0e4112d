package app.viewer;

import androidx.compose.ui.focus.FocusRequester;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that requests focus only when the captured list has at least one element.
 */
public final class NonEmptyListAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final FocusRequester focusRequester;

    public NonEmptyListAction(List items, FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NonEmptyListAction(this.items, this.focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NonEmptyListAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // An empty list is a no-op, so focus is never requested for an empty batch.
        if (!this.items.isEmpty()) {
            this.focusRequester.requestFocus();
        }
        return Unit.INSTANCE;
    }
}
