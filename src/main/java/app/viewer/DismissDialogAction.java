package app.viewer;

/**
 * Hides the dialog and then calls b() on the controller; both class ids behave the same.
 */
public final class DismissDialogAction implements m5.a_2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ j0.o_2 $controller;
    public final /* synthetic */ S.c0_2 $visible$delegate;

    public /* synthetic */ DismissDialogAction(j0.o_2 action, S.c0_2 mutableState, int i) {
        this.$r8$classId = i;
        this.$visible$delegate = mutableState;
        this.$controller = action;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Visibility is cleared before b() runs, so the controller acts with the dialog
                // already marked hidden.
                this.$visible$delegate.setValue(Boolean.FALSE);
                this.$controller.b();
                return a5.p_2.a;
            default:
                this.$visible$delegate.setValue(Boolean.FALSE);
                this.$controller.b();
                return a5.p_2.a;
        }
    }
}
