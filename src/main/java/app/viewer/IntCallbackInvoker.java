/*
 * Zero-argument callback that hands the captured int, boxed as an Integer, to the captured
 * one-argument callback each time it runs, discarding that callback's result.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackInvoker implements Function0 {
    public final Function1 $callback;
    public final int $value;

    public IntCallbackInvoker(int i, Function1 function1) {
        this.$callback = function1;
        this.$value = i;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(Integer.valueOf(this.$value));
        return Unit.INSTANCE;
    }
}
