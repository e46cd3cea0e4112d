package t;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import v.Q0_2;
import v.S0_2;

public final class C_2 extends j {
    public String I;
    public m5.a_2 J;
    public m5.a_2 K;

    @Override
    public final void p0(K0.u_2 sm) {
        // The extra semantics action is only exposed when J is set, labelled with I.
        if (J != null) {
            String label = I;
            W0.b_2 action = new W0.b_2(10, this);
            q5.h_2[] properties = K0.s_2.a;
            K0.t_2 actionKey = K0.h_2.c;
            K0.a_2 accessibilityAction = new K0.a_2(label, action);
            ((K0.i) sm).g(actionKey, accessibilityAction);
        }
    }

    @Override
    public final Object q0(x0.C_2 pointerInputScope, i continuation) {
        boolean enabled = this.u;
        B_2 onLongClick = enabled && K != null ? new B_2(this, 0) : null;
        B_2 onClick = enabled && J != null ? new B_2(this, 1) : null;
        x_2 interactionHandler = new x_2(this, null, 1);
        B_2 clickCallback = new B_2(this, 2);
        v.M sharedValue = S0_2.a;
        // If t5.v_2.f suspends, the COROUTINE_SUSPENDED marker is passed up so the caller suspends
        // as well; otherwise its result is discarded and Unit is returned.
        return t5.v_2.f(new Q0_2(pointerInputScope, interactionHandler, onClick, onLongClick, clickCallback, null), continuation) == CoroutineSingletons.COROUTINE_SUSPENDED ? CoroutineSingletons.COROUTINE_SUSPENDED : Unit.INSTANCE;
    }

    public C_2(x.j interactionSource, Z_2 indication, boolean enabled, String label, K0.f_2 role, m5.a_2 onClick) {
        super(interactionSource, indication, enabled, label, role, onClick);
    }
}
