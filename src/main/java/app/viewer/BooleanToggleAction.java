/*
 * Wraps a captured boolean and callback as a no-argument action whose behaviour depends on a mode
 * fixed at construction. The two-argument constructor fixes the mode at 2, so invoke runs the
 * Function0 callback only when the value is true. The three-argument constructor stores a
 * Function1 and a mode chosen by the caller. With mode 0 or 1, the negated value is sent to that
 * Function1. Every path returns Unit.
 */
package app.viewer;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanToggleAction implements Function0 {
    public final int $mode;
    public final boolean $value;
    /**
     * Typed as the shared Function supertype because the constructors store either a Function0 or
     * a Function1; invoke casts it back according to $mode.
     */
    public final Function $callback;

    public BooleanToggleAction(Function0 callback, boolean value) {
        this.$mode = 2;
        this.$value = value;
        this.$callback = callback;
    }

    // Modes 0 and 1 pass the negated value on; any other mode runs the action only while the value is set.
    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                {
                    // A stored true reaches the callback as false, and a stored false as true.
                    Boolean toggled = !this.$value;
                    ((Function1) this.$callback).invoke(toggled);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean toggled = !this.$value;
                    ((Function1) this.$callback).invoke(toggled);
                    return Unit.INSTANCE;
                }
            default:
                if (this.$value) {
                    ((Function0) this.$callback).invoke();
                }
                return Unit.INSTANCE;
        }
    }

    public BooleanToggleAction(Function1 callback, boolean value, int mode) {
        this.$mode = mode;
        this.$callback = callback;
        this.$value = value;
    }
}
