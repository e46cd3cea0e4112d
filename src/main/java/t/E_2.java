/*
 * Calls scope.c() first so its fill lands on top, then fills the full drawing size with
 * l0.v_2.c(l0.v_2.b, 0.3F) when p is set, otherwise with factor 0.1 when q or r is set, so p takes
 * priority. onAttach launches D_2 in the node's coroutine scope.
 */
package t;

public final class E_2 extends e0.p_2 implements D0.o_2 {
    public boolean p;
    public boolean q;
    public boolean r;
    public final x.j o;

    public E_2(x.j interactionSource) {
        this.o = interactionSource;
    }

    @Override
    public final void draw(n0.c_2 cds) {
        D0.I_2 scope = (D0.I_2) cds;
        scope.c();
        n0.e content = scope.o;
        if (this.p) {
            n0.e.Q(scope, l0.v_2.c(l0.v_2.b, 0.3F), 0L, content.b(), 122);
        } else if (this.q || this.r) {
            n0.e.Q(scope, l0.v_2.c(l0.v_2.b, 0.1F), 0L, content.b(), 122);
        }
    }

    @Override
    public final void onAttach() {
        t5.v_2.s(getCoroutineScope(), null, null, new D_2(this, null), 3);
    }
}
