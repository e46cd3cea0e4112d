/*
 * Class-load constants: a float of 30 and two e0.q_2 values that Z4_2.j builds from i0_2 with
 * arguments 3 and 4.
 */
package t;

import app.viewer.Z4_2;

public abstract class A_2 {
    public static final float a;
    public static final e0.q_2 b;
    public static final e0.q_2 c;

    static {
        a = 30;
        e0.n_2 companion = e0.n_2.a;
        b = Z4_2.j(companion, new i0_2(3));
        c = Z4_2.j(companion, new i0_2(4));
    }
}
