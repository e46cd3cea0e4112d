/*
 * Stores the arguments of one PlaybackUtils.PlaybackControls call and replays that call in the
 * same order when invoked as a Function2. Those arguments are two long values, three booleans,
 * four Function0 callbacks and a mask.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackComposable implements Function2 {
    public final long $durationMs;
    public final long $positionMs;
    public final boolean $playing;
    public final boolean $playbackSpeed;
    public final boolean $hasMultiZoom;
    public final Function0 $onSeek;
    public final Function0 $onPlayerMenu;
    public final Function0 $onTogglePlay;
    public final Function0 $onSkipForward;
    public final int $$changed;

    /**
     * Parameters bind in order: the two longs to $durationMs and $positionMs, the three booleans
     * to $playing, $playbackSpeed and $hasMultiZoom, and then the four callbacks.
     */
    public PlaybackComposable(long j, long j2, boolean z, boolean z2, boolean z3, Function0 callback, Function0 callback2, Function0 callback3, Function0 callback4, int i) {
        this.$durationMs = j;
        this.$positionMs = j2;
        this.$playing = z;
        this.$playbackSpeed = z2;
        this.$hasMultiZoom = z3;
        this.$onSeek = callback;
        this.$onPlayerMenu = callback2;
        this.$onTogglePlay = callback3;
        this.$onSkipForward = callback4;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((S.m_2) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(S.m_2 composer, int t) {
        // Every field passes through unchanged except the mask, which has bit 0 set before
        // S.d_2.a0.
        PlaybackUtils.PlaybackControls(this.$durationMs, this.$positionMs, this.$playing, this.$playbackSpeed, this.$hasMultiZoom, this.$onSeek, this.$onPlayerMenu, this.$onTogglePlay, this.$onSkipForward, composer, S.d_2.a0(this.$$changed | 1));
    }
}
