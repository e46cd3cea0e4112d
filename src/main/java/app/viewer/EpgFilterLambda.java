/*
 * Captures every argument of one EpgFilters.EpgEntryRow call and replays that call whenever invoke
 * is given a Composer. The arguments are the EPG entry, a corner size, six selection and focus
 * flags, an index, five callbacks and two change-flag words.
 */
package app.viewer;

import compose.ComposeUtils;
import compose.Composer;
import core.Unit;
import functions.Callback;
import functions.Function2;

import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;

public final class EpgFilterLambda implements Function2 {
    public final boolean activeCard;
    public final boolean activeCardFocused;
    public final Callback attemptArea;
    public final Callback bottomDetails;
    public final int changedFlags;
    public final int changedFlagsTwo;
    public final float cornerSize;
    public final Callback customArea;
    public final ZenteVelLiveEpgEntry entry;
    public final boolean focused;
    public final boolean fourthActive;
    public final boolean fourthFocused;
    public final int index;
    public final Callback onPrimaryAction;
    public final Callback onSecondaryAction;
    public final boolean selected;

    /**
     * The constructor order differs from the field order. The six booleans map in sequence to
     * selected, focused, fourthActive, fourthFocused, activeCard and activeCardFocused. The five
     * callbacks map in sequence to customArea, attemptArea, bottomDetails, onPrimaryAction and
     * onSecondaryAction.
     */
    public EpgFilterLambda(ZenteVelLiveEpgEntry zenteVelLiveEpgEntry, float f, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, int i, Callback callback, Callback callback2, Callback callback3, Callback callback4, Callback callback5, int i2, int i3) {
        this.entry = zenteVelLiveEpgEntry;
        this.cornerSize = f;
        this.selected = z;
        this.focused = z2;
        this.fourthActive = z3;
        this.fourthFocused = z4;
        this.activeCard = z5;
        this.activeCardFocused = z6;
        this.index = i;
        this.customArea = callback;
        this.attemptArea = callback2;
        this.bottomDetails = callback3;
        this.onPrimaryAction = callback4;
        this.onSecondaryAction = callback5;
        this.changedFlags = i2;
        this.changedFlagsTwo = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updatedFlags = ComposeUtils.updateChangedFlags(this.changedFlags | 1);
        // Only the first flag word gets bit 1 set; the second goes through
        // ComposeUtils.updateChangedFlags as stored. Both are passed on in the order they were
        // captured.
        int updatedFlagsTwo = ComposeUtils.updateChangedFlags(this.changedFlagsTwo);
        EpgFilters.EpgEntryRow(this.entry, this.cornerSize, this.selected, this.focused, this.fourthActive, this.fourthFocused, this.activeCard, this.activeCardFocused, this.index, this.customArea, this.attemptArea, this.bottomDetails, this.onPrimaryAction, this.onSecondaryAction, composer, updatedFlags, updatedFlagsTwo);
        return Unit.INSTANCE;
    }
}
