/*
 * Coroutine body that calls PlaybackUtils.setFlag with true on the captured S.c0_2 state when
 * $consentGiven is true, and does nothing otherwise. It never suspends; create and invoke rebuild
 * it with a new continuation and run it at once.
 */
package app.viewer;

public final class ShowFlagCoroutine extends g5.i implements m5.e {
    public final /* synthetic */ boolean $consentGiven;
    public final /* synthetic */ S.c0_2 $hasError$delegate;

    public ShowFlagCoroutine(boolean z, S.c0_2 mutableState, e5.d_2 continuation) {
        super(2, continuation);
        this.$consentGiven = z;
        this.$hasError$delegate = mutableState;
    }

    @Override
    public final e5.d_2 create(Object obj, e5.d_2 continuation) {
        return new ShowFlagCoroutine(this.$consentGiven, this.$hasError$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowFlagCoroutine) create((t5.t_2) obj, (e5.d_2) obj2)).invokeSuspend(a5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f5.a_2 coroutineSuspended = f5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // A false flag leaves the state as it was; this body never sets it to false.
        if (this.$consentGiven) {
            PlaybackUtils.setFlag(this.$hasError$delegate, true);
        }
        return a5.p_2.a;
    }
}
