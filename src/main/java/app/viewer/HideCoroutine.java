/*
 * Coroutine body that, once run, calls b() on the single captured j0.o_2 object and completes
 * without suspending. create rebinds the captured object to a new continuation, and invoke builds
 * that copy and runs invokeSuspend with a5.p_2.a as its resume value.
 */
package app.viewer;

public final class HideCoroutine extends g5.i implements m5.e {
    public final /* synthetic */ j0.o_2 $controller;

    public HideCoroutine(j0.o_2 action, e5.d_2 continuation) {
        super(2, continuation);
        this.$controller = action;
    }

    @Override
    public final e5.d_2 create(Object obj, e5.d_2 continuation) {
        return new HideCoroutine(this.$controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HideCoroutine) create((t5.t_2) obj, (e5.d_2) obj2)).invokeSuspend(a5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f5.a_2 coroutineSuspended = f5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        this.$controller.b();
        return a5.p_2.a;
    }
}
