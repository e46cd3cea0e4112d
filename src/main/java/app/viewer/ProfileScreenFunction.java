/*
 * Keeps the arguments of one ResultUtils.ProfileScreen call and repeats that call with the
 * Composer passed to invoke. The arguments are the avatar settings, the profile list, two
 * callbacks, four single-argument functions and a change-flag word.
 */
package app.viewer;

import java.util.List;

import functions.Callback;
import functions.Function1;
import functions.Function2;

import compose.Composer;
import compose.ComposeUtils;

import core.Unit;

public final class ProfileScreenFunction implements Function2 {
    public final Callback attemptArea;
    public final int changedFlags;
    public final Function1 customArea;
    public final Function1 epgEntry;
    public final Function1 fourthActive;
    public final Function1 fourthFocused;
    public final Callback onDismiss;
    public final List profiles;
    public final AvatarSettings settings;

    /**
     * Parameters map in order to settings, profiles, onDismiss, attemptArea, customArea, epgEntry,
     * fourthActive, fourthFocused and changedFlags. Swapping two parameters of the same type still
     * compiles but reroutes the handlers.
     */
    public ProfileScreenFunction(AvatarSettings avatarSettings, List list, Callback callback, Callback callback2, Function1 function1, Function1 function12, Function1 function13, Function1 function14, int i) {
        this.settings = avatarSettings;
        this.profiles = list;
        this.onDismiss = callback;
        this.attemptArea = callback2;
        this.customArea = function1;
        this.epgEntry = function12;
        this.fourthActive = function13;
        this.fourthFocused = function14;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is ORed into the stored flags before conversion.
        int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
        ResultUtils.ProfileScreen(this.settings, this.profiles, this.onDismiss, this.attemptArea, this.customArea, this.epgEntry, this.fourthActive, this.fourthFocused, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
