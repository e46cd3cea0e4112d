package app.viewer;

/**
 * Coroutine that clears the error flag once consent is missing; with consent given it leaves the
 * flag alone.
 */
public final class ResetFlagCoroutine extends g5.i implements m5.e {
    public final /* synthetic */ boolean $consentGiven;
    public final /* synthetic */ S.c0_2 $hasError$delegate;

    public ResetFlagCoroutine(boolean z, S.c0_2 mutableState, e5.d_2 continuation) {
        super(2, continuation);
        this.$consentGiven = z;
        this.$hasError$delegate = mutableState;
    }

    @Override
    public final e5.d_2 create(Object obj, e5.d_2 continuation) {
        return new ResetFlagCoroutine(this.$consentGiven, this.$hasError$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagCoroutine) create((t5.t_2) obj, (e5.d_2) obj2)).invokeSuspend(a5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f5.a_2 coroutineSuspended = f5.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failed resume before any state is touched.
        ResultUtils.throwOnFailure(obj);
        // Only the no-consent case writes, and it always writes false.
        if (!this.$consentGiven) {
            this.$hasError$delegate.setValue(Boolean.FALSE);
        }
        return a5.p_2.a;
    }
}
