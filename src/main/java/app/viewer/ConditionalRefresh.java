/*
 * Coroutine body that clears playback through ViewerPlayHelpers.clearPlayback only when the
 * captured MediaItemState has a blank url, meaning empty or whitespace only; any other url leaves
 * the view model untouched. It runs to completion without suspending.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class ConditionalRefresh extends SuspendLambda implements Function2 {
    public final MediaItemState $state;
    public final MainViewModel $viewModel;

    public ConditionalRefresh(MediaItemState mediaItemState, MainViewModel mainViewModel, Continuation continuation) {
        super(2, continuation);
        this.$state = mediaItemState;
        this.$viewModel = mainViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ConditionalRefresh(this.$state, this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConditionalRefresh) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwIfFailed(obj);
        // The url is read when the coroutine runs, from the MediaItemState object captured at
        // creation rather than from any newer state.
        if (StringsKt.isBlank(this.$state.url)) {
            ViewerPlayHelpers.clearPlayback(this.$viewModel);
        }
        return Unit.INSTANCE;
    }
}
