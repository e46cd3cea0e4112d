/*
 * Menu action that updates the player's track settings for track type 3. It then posts the
 * "Subtitles off" status and hides both the main menu and the subtitle menu.
 */
package app.viewer;

import S.MutableState;
import a5.Unit;
import m5.Function0;

public final class SubtitlesOffAction implements Function0 {
    public final o2.p_2 player;
    public final MutableState statusMessage;
    public final MutableState menuVisible;
    public final MutableState subtitleMenuVisible;

    public SubtitlesOffAction(o2.p_2 player, MutableState statusMessage, MutableState menuVisible,
            MutableState subtitleMenuVisible) {
        this.player = player;
        this.statusMessage = statusMessage;
        this.menuVisible = menuVisible;
        this.subtitleMenuVisible = subtitleMenuVisible;
    }

    @Override
    public final Object invoke() {
        o2.p_2 player = this.player;
        // The builder comes from player.c(), is changed for type 3 through j and f, and is wrapped
        // in a new o2.j that player.a receives. The state updates below run only if these calls
        // return without throwing.
        o2.i builder = player.c();
        // Track type 3 is the text (subtitle) track
        builder.j(3, true);
        builder.f(3);
        player.a(new o2.j(builder));
        statusMessage.setValue("Subtitles off");
        MutableState menuVisible = this.menuVisible;
        Boolean hidden = Boolean.FALSE;
        // One shared Boolean.FALSE hides both menus.
        menuVisible.setValue(hidden);
        subtitleMenuVisible.setValue(hidden);
        return Unit.INSTANCE;
    }
}
