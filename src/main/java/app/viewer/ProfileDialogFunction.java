/*
 * Shows one of two texts through DialogComponents.showDialog, chosen by variant. Variant 0 shows a
 * create or an edit title, depending on whether the avatar settings hold a profile. Any other
 * value states whether adult content is enabled. Both variants run the same skip check before
 * drawing.
 */
package app.viewer;

import functions.Function2;

import material.DialogComponents;
import theme.ViewerTheme;
import compose.Composer;
import compose.ComposerImpl;

import core.Unit;

public final class ProfileDialogFunction implements Function2 {
    public final int variant;
    public final AvatarSettings settings;

    public ProfileDialogFunction(AvatarSettings avatarSettings, int i) {
        this.variant = i;
        this.settings = avatarSettings;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AvatarSettings avatarSettings = this.settings;
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl;
                // Drawing is skipped when the low two bits of the second argument equal 2 and the
                // composer allows skipping. For example, 6 & 3 is 2, so 6 may skip; 7 & 3 is 3, so
                // 7 always draws.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).canSkip()) {
                    composerImpl.skipCurrent();
                } else {
                    DialogComponents.showDialog(avatarSettings.profile == null ? "Create profile" : "Edit profile", null, 0L, 0L, null, ViewerTheme.textFieldColor, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).canSkip()) {
                    composerImpl.skipCurrent();
                } else {
                    DialogComponents.showDialog(avatarSettings.adultContent ? "Adult content enabled" : "Adult content disabled", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
