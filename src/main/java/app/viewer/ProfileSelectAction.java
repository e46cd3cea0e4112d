/*
 * Calls onSelect with the profile kind "standard" for variant 0, or "kids" for any other variant,
 * then returns Unit.
 */
package app.viewer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ProfileSelectAction implements Function0 {
    public final int variant;
    public final Function1 onSelect;

    public ProfileSelectAction(int i, Function1 function1) {
        this.variant = i;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Function1 function1 = this.onSelect;
        switch (i) {
            case 0:
                function1.invoke("standard");
                return Unit.INSTANCE;
            // Any non-zero variant, negative values included, selects "kids".
            default:
                function1.invoke("kids");
                return Unit.INSTANCE;
        }
    }
}
