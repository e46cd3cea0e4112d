package app.viewer;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hides the dialog and then calls requestFocus() on the controller; both class ids behave the same.
 */
public final class DismissDialogAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ FocusRequester $controller;
    public final /* synthetic */ MutableState $visible$delegate;

    public /* synthetic */ DismissDialogAction(FocusRequester action, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$visible$delegate = mutableState;
        this.$controller = action;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Visibility is cleared before requestFocus() runs, so the controller acts with the dialog
                // already marked hidden.
                this.$visible$delegate.setValue(Boolean.FALSE);
                this.$controller.requestFocus();
                return Unit.INSTANCE;
            default:
                this.$visible$delegate.setValue(Boolean.FALSE);
                this.$controller.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
