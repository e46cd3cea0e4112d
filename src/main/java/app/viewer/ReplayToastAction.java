package app.viewer;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;

/**
 * Click handler for an EPG entry: shows a toast when replay is unavailable, otherwise opens the
 * recording unless $token$delegate blocks it.
 */
public final class ReplayToastAction implements Function0 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ Function1 $onOpenRecording;
    public final /* synthetic */ boolean $token;
    public final /* synthetic */ boolean $token$delegate;
    public final /* synthetic */ ZenteVelLiveEpgEntry $watching;
    public final /* synthetic */ boolean this$0;

    public /* synthetic */ ReplayToastAction(boolean z, boolean z2, Context context, boolean z3, Function1 function1, ZenteVelLiveEpgEntry zenteVelLiveEpgEntry) {
        this.this$0 = z;
        this.$token = z2;
        this.$context = context;
        this.$token$delegate = z3;
        this.$onOpenRecording = function1;
        this.$watching = zenteVelLiveEpgEntry;
    }

    @Override
    public final Object invoke() {
        // The toast case wins; the open callback runs only when this$0 is false or $token is true.
        if (this.this$0 && !this.$token) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, "Replay not available for this programme.", 0).show();
        } else if (!this.$token$delegate) {
            // When $token$delegate is true the click does nothing.
            this.$onOpenRecording.invoke(this.$watching);
        }
        return Unit.INSTANCE;
    }
}
