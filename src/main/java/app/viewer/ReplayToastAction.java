package app.viewer;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;

/**
 * Click handler for an EPG entry: shows a toast when replay is unavailable, otherwise opens the
 * recording unless isFuture blocks it.
 */
public final class ReplayToastAction implements Function0 {
    public final /* synthetic */ Context context;
    public final /* synthetic */ Function1 onOpenRecording;
    public final /* synthetic */ boolean hasReplay;
    public final /* synthetic */ boolean isFuture;
    public final /* synthetic */ ZenteVelLiveEpgEntry entry;
    public final /* synthetic */ boolean isPast;

    public /* synthetic */ ReplayToastAction(boolean isPast, boolean hasReplay, Context context, boolean isFuture, Function1 onOpenRecording, ZenteVelLiveEpgEntry entry) {
        this.isPast = isPast;
        this.hasReplay = hasReplay;
        this.context = context;
        this.isFuture = isFuture;
        this.onOpenRecording = onOpenRecording;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        // The toast case wins; the open callback runs only when isPast is false or hasReplay is true.
        if (this.isPast && !this.hasReplay) {
            Toast.makeText(this.context, "Replay not available for this programme.", Toast.LENGTH_SHORT).show();
        } else if (!this.isFuture) {
            // When isFuture is true the click does nothing.
            this.onOpenRecording.invoke(this.entry);
        }
        return Unit.INSTANCE;
    }
}
