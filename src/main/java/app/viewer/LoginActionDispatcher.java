/*
 * A no-argument action whose behaviour is chosen by an int fixed at construction. Codes 0 to 8
 * repeat three actions in groups of three. Each first sets the visible state to false, then opens
 * the profile section, opens the settings section, or resets profile state. Codes 9 and 10 set the
 * auth mode to Code or Credentials and then set the state to true. Code 11 and every other code
 * set a mode, sign in, and then set the state to false.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginActionDispatcher implements Function0 {
    public final int $authState;
    public final MainViewModel $vm;
    public final androidx.compose.runtime.MutableState<Boolean> $visible;

    /**
     * The int is the third parameter but is stored as $authState; the view model and the state
     * come first.
     */
    public LoginActionDispatcher(MainViewModel mainViewModel, androidx.compose.runtime.MutableState<Boolean> mutableState, int i) {
        this.$authState = i;
        this.$vm = mainViewModel;
        this.$visible = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.$authState) {
            // Codes 0, 3 and 6 run the same steps, as do 1, 4 and 7, and 2, 5 and 8; for example,
            // code 7 leaves remainder 1 when divided by 3 and lands on the settings branch.
            case 0:
                this.$visible.setValue(false);
                ViewerUtils.openProfileSection(this.$vm);
                return Unit.INSTANCE;
            case 1:
                this.$visible.setValue(false);
                ViewerUtils.openSettingsSection(this.$vm);
                return Unit.INSTANCE;
            case 2:
                this.$visible.setValue(false);
                ViewerUtils.resetProfilesState(this.$vm);
                return Unit.INSTANCE;
            case 3:
                this.$visible.setValue(false);
                ViewerUtils.openProfileSection(this.$vm);
                return Unit.INSTANCE;
            case 4:
                this.$visible.setValue(false);
                ViewerUtils.openSettingsSection(this.$vm);
                return Unit.INSTANCE;
            case 5:
                this.$visible.setValue(false);
                ViewerUtils.resetProfilesState(this.$vm);
                return Unit.INSTANCE;
            case 6:
                this.$visible.setValue(false);
                ViewerUtils.openProfileSection(this.$vm);
                return Unit.INSTANCE;
            case 7:
                this.$visible.setValue(false);
                ViewerUtils.openSettingsSection(this.$vm);
                return Unit.INSTANCE;
            case 8:
                this.$visible.setValue(false);
                ViewerUtils.resetProfilesState(this.$vm);
                return Unit.INSTANCE;
            // Unlike codes 0 to 8, codes 9 and 10 leave the state true, and the mode is written
            // before the state changes.
            case 9:
                ViewerUtils.setAuthMode(this.$vm, LoginMode.Code);
                this.$visible.setValue(true);
                return Unit.INSTANCE;
            case 10:
                ViewerUtils.setAuthMode(this.$vm, LoginMode.Credentials);
                this.$visible.setValue(true);
                return Unit.INSTANCE;
            // Sign-in runs after the mode is set to Code and before the state is set to false.
            case 11:
                ViewerUtils.setAuthMode(this.$vm, LoginMode.Code);
                ViewerUtils.signIn(this.$vm);
                this.$visible.setValue(false);
                return Unit.INSTANCE;
            // Reached by 12 and above and by negative codes, which all sign in with Credentials
            // mode.
            default:
                ViewerUtils.setAuthMode(this.$vm, LoginMode.Credentials);
                ViewerUtils.signIn(this.$vm);
                this.$visible.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
