package app.viewer;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerControlAction implements Function0 {
    public final int $r8$classId;
    public final S.c0_2 label;
    /**
     * invoke casts this to b2.y_2 for every id except 1 and to U1.g_2 for id 1, so the instance
     * given must be of the type its id expects.
     */
    public final ExoPlayer player;
    public final S.c0_2 visible;

    public PlayerControlAction(ExoPlayer exoPlayer, S.c0_2 label, S.c0_2 visible, int classId) {
        this.$r8$classId = classId;
        this.player = exoPlayer;
        this.label = label;
        this.visible = visible;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0: {
                b2.y_2 exoPlayer = (b2.y_2) this.player;
                long duration = exoPlayer.D();
                Long knownDuration = duration;
                // A non-positive duration is replaced by Long.MAX_VALUE as the bound passed to
                // o5.a_2.i; for example, duration 0 with y() 5000 passes 35000 and Long.MAX_VALUE.
                if (duration <= 0L) {
                    knownDuration = null;
                }
                long upperBound = knownDuration != null ? knownDuration.longValue() : Long.MAX_VALUE;
                exoPlayer.l(5, o5.a_2.i(exoPlayer.y() + 30000L, upperBound));
                this.label.setValue("+30s");
                PlaybackUtils.setFlag(this.visible, true);
                break;
            }
            case 1: {
                U1.g_2 basePlayer = (U1.g_2) this.player;
                // When g() is true, h() runs and the label becomes "Pause"; otherwise i() runs and
                // the label becomes "Play".
                if (basePlayer.g()) {
                    basePlayer.h();
                    this.label.setValue("Pause");
                } else {
                    basePlayer.i();
                    this.label.setValue("Play");
                }
                PlaybackUtils.setFlag(this.visible, true);
                break;
            }
            default: {
                b2.y_2 exoPlayer = (b2.y_2) this.player;
                exoPlayer.l(5, o5.a_2.f(exoPlayer.y() - 30000L));
                this.label.setValue("-30s");
                this.visible.setValue(Boolean.TRUE);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
