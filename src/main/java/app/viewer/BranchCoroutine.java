/*
 * A one-shot coroutine body that, when run, calls b() on exactly one of two captured j0.o_2
 * objects, chosen by the captured $token flag. create copies the three captured values into a
 * fresh instance bound to a new continuation, and invoke builds that instance and runs
 * invokeSuspend straight away with a5.p_2.a as the resume value.
 */
package app.viewer;

public final class BranchCoroutine extends g5.i implements m5.e {
    public final /* synthetic */ j0.o_2 $controller;
    public final /* synthetic */ j0.o_2 $passwordController;
    public final /* synthetic */ boolean $token;

    public BranchCoroutine(boolean z, j0.o_2 action, j0.o_2 action2, e5.d_2 continuation) {
        super(2, continuation);
        this.$token = z;
        this.$controller = action;
        this.$passwordController = action2;
    }

    @Override
    public final e5.d_2 create(Object obj, e5.d_2 continuation) {
        j0.o_2 action = this.$controller;
        j0.o_2 action2 = this.$passwordController;
        return new BranchCoroutine(this.$token, action, action2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BranchCoroutine) create((t5.t_2) obj, (e5.d_2) obj2)).invokeSuspend(a5.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f5.a_2 coroutineSuspended = f5.a_2.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // True picks $controller and false picks $passwordController; the other object is not
        // touched on this run.
        if (this.$token) {
            this.$controller.b();
        } else {
            this.$passwordController.b();
        }
        return a5.p_2.a;
    }
}
