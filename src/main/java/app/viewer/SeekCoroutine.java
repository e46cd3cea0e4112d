package app.viewer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SeekCoroutine extends SuspendLambda implements Function2 {
    public final PlayerOverlayState $overlayState;
    public final j0.o_2 $exitApp;
    public final S.c0_2 $showExitDialog$delegate;

    public SeekCoroutine(PlayerOverlayState overlayState, j0.o_2 exitApp, S.c0_2 showExitDialog, Continuation continuation) {
        super(2, continuation);
        this.$overlayState = overlayState;
        this.$exitApp = exitApp;
        this.$showExitDialog$delegate = showExitDialog;
    }

    /**
     * Each run gets a new instance carrying the same three captured values and the given
     * continuation; the value argument is dropped.
     */
    @Override // SuspendLambda
    public final Continuation create(Object value, Continuation continuation) {
        return new SeekCoroutine(this.$overlayState, this.$exitApp, this.$showExitDialog$delegate, continuation);
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        SeekCoroutine seekCoroutine = (SeekCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        seekCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Both values are read when the body runs, not when the coroutine is created. Dialog false
        // with timestamp 0 skips the call, while timestamp 1 alone triggers it.
        if (((Boolean) this.$showExitDialog$delegate.getValue()).booleanValue() || this.$overlayState.timestamp != 0L) {
            this.$exitApp.b();
        }
        return Unit.INSTANCE;
    }
}
