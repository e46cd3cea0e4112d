/*
 * Coroutine body that checks its enabled flag and the focus state's key with s5.h_2.o1. When both
 * pass, it calls b() on one of four captured requesters, chosen by the section's ordinal. create
 * builds a fresh copy with the same captured values and stores the scope in it. invoke runs that
 * copy's invokeSuspend at once with Unit, so the whole body completes inside the invoke call
 * without suspending.
 */
package app.viewer;

import a5.Unit;
import coroutines.Continuation;
import g5.SuspendLambda;
import m5.Function2;
import t5.CoroutineScope;

public final class ReleaseResourcesCoroutine extends SuspendLambda implements Function2 {
    /**
     * The only non-final field. create sets it on the new instance and invokeSuspend reads it.
     */
    public Object scope;
    public final boolean enabled;
    public final ScreenFocusState focusState;
    public final FocusSection section;
    public final j0.o_2 firstRequester;
    public final j0.o_2 secondRequester;
    public final j0.o_2 thirdRequester;
    public final j0.o_2 fourthRequester;

    public ReleaseResourcesCoroutine(boolean enabled, ScreenFocusState focusState, FocusSection section,
            j0.o_2 firstRequester, j0.o_2 secondRequester, j0.o_2 thirdRequester, j0.o_2 fourthRequester,
            Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments taken by invoke.
        super(2, continuation);
        this.enabled = enabled;
        this.focusState = focusState;
        this.section = section;
        this.firstRequester = firstRequester;
        this.secondRequester = secondRequester;
        this.thirdRequester = thirdRequester;
        this.fourthRequester = fourthRequester;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        j0.o_2 thirdRequester = this.thirdRequester;
        j0.o_2 fourthRequester = this.fourthRequester;
        ReleaseResourcesCoroutine coroutine = new ReleaseResourcesCoroutine(enabled, focusState, section,
                firstRequester, secondRequester, thirdRequester, fourthRequester, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call works on a new instance from create, so this instance's scope is left as it
        // was.
        ReleaseResourcesCoroutine coroutine =
                (ReleaseResourcesCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Unit unit = Unit.INSTANCE;
        // A disabled instance returns before any check or focus call.
        if (!enabled) {
            return unit;
        }
        // When the check on focusKey fails, it returns without touching any requester.
        if (!s5.h_2.o1(focusState.focusKey)) {
            return unit;
        }
        // Request focus for the requester that belongs to the section; failures are ignored
        int ordinal = section.ordinal();
        // Ordinals 0 to 3 map to the first to fourth requester. For example, ordinal 2 passes the
        // first two checks, fails the third and calls thirdRequester.b().
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        // Reached for any ordinal above 3. Adding a FocusSection constant needs
                        // its own branch here.
                        throw new I0.e(0);
                    }
                    j0.o_2 fourthRequester = this.fourthRequester;
                    try {
                        fourthRequester.b();
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                } else {
                    j0.o_2 thirdRequester = this.thirdRequester;
                    try {
                        thirdRequester.b();
                    } catch (Throwable e) {
                        ResultUtils.createFailure(e);
                    }
                }
            } else {
                j0.o_2 secondRequester = this.secondRequester;
                try {
                    secondRequester.b();
                } catch (Throwable e) {
                    ResultUtils.createFailure(e);
                }
            }
        } else {
            j0.o_2 firstRequester = this.firstRequester;
            try {
                firstRequester.b();
            } catch (Throwable e) {
                ResultUtils.createFailure(e);
            }
        }
        return unit;
    }
}
