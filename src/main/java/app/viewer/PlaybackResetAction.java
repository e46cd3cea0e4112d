package app.viewer;

import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackResetAction implements Function0 {
    public final S.c0_2 expanded;
    public final S.c0_2 mediaItem;
    public final S.c0_2 selectedIndex;
    public final S.c0_2 showControls;
    public final S.c0_2 showLoading;
    public final S.c0_2 showQuality;
    public final S.c0_2 showSettings;
    public final S.c0_2 showSpeed;
    public final S.c0_2 showSubtitles;
    public final S.c0_2 trackGroups;

    public PlaybackResetAction(S.c0_2 showControls, S.c0_2 showSubtitles, S.c0_2 showSettings, S.c0_2 showQuality, S.c0_2 showSpeed, S.c0_2 showLoading, S.c0_2 expanded, S.c0_2 mediaItem, S.c0_2 trackGroups, S.c0_2 selectedIndex) {
        this.showControls = showControls;
        this.showSubtitles = showSubtitles;
        this.showSettings = showSettings;
        this.showQuality = showQuality;
        this.showSpeed = showSpeed;
        this.showLoading = showLoading;
        this.expanded = expanded;
        this.mediaItem = mediaItem;
        this.trackGroups = trackGroups;
        this.selectedIndex = selectedIndex;
    }

    /**
     * showLoading is set true before the flip and cleared only on the closing path, so after an
     * opening call it stays true.
     */
    @Override // Function0
    public final Object invoke() {
        this.showControls.setValue(Boolean.FALSE);
        this.showSubtitles.setValue(Boolean.FALSE);
        this.showSettings.setValue(Boolean.FALSE);
        this.showQuality.setValue(Boolean.FALSE);
        this.showSpeed.setValue(Boolean.FALSE);
        this.showLoading.setValue(Boolean.TRUE);
        // The branch below tests expanded after this flip, so it runs when expanded was false
        // before invoke.
        this.expanded.setValue(Boolean.valueOf(!((Boolean) this.expanded.getValue()).booleanValue()));
        if (((Boolean) this.expanded.getValue()).booleanValue()) {
            // 1-based position of the first track whose flag is set, 0 when there is none
            int selection = 0;
            // When hasTracks is false, the loop is skipped and selection stays 0.
            if (PlaybackUtils.hasTracks((U1.b0_2) this.mediaItem.getValue())) {
                Iterator it = ((List) this.trackGroups.getValue()).iterator();
                int index = 0;
                while (true) {
                    if (it.hasNext()) {
                        SubtitleTrack subtitleTrack = (SubtitleTrack) it.next();
                        // Example: flags false, false, true stop the loop with index 2, giving
                        // selection 3; a list with no set flag ends with index -1 and selection 0.
                        if (!subtitleTrack.group.e[subtitleTrack.trackIndex]) {
                            index++;
                            continue;
                        }
                    } else {
                        index = -1;
                    }
                    if (index >= 0) {
                        selection = index + 1;
                    }
                    break;
                }
            }
            // Written only on the opening path; a closing call leaves selectedIndex as it was.
            this.selectedIndex.setValue(Integer.valueOf(selection));
            return Unit.INSTANCE;
        }
        this.showLoading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
