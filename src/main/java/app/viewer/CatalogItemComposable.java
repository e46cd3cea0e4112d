/*
 * Captures every argument of one TvScreenHelpers.LiveChannelCard call so the card can be drawn
 * again with the same inputs. Those arguments are the catalog item, its EPG batch entry, the
 * selected, compact and focused flags, two callbacks, two focus requesters and a modifier. The
 * generic invoke casts the composer, unboxes the integer and forwards to the typed overload. That
 * overload rebuilds the changed mask from the stored field before calling the card.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.tv.TvScreenHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem;

public final class CatalogItemComposable implements Function2 {
    public final ZenteVelCatalogItem item;
    public final ZenteVelLiveEpgBatchItem epg;
    public final boolean selected;
    public final boolean compact;
    public final Function0 onClick;
    public final boolean focused;
    public final Function1 onFocusChanged;
    public final FocusRequester upFocusRequester;
    public final FocusRequester rightFocusRequester;
    public final Modifier modifier;
    /**
     * Changed mask recorded when the object is built; invoke sets its lowest bit before
     * normalizing it with updateChangedFlags.
     */
    public final int changed;

    public CatalogItemComposable(ZenteVelCatalogItem item, ZenteVelLiveEpgBatchItem epg, boolean selected, boolean compact, Function0 onClick, boolean focused, Function1 onFocusChanged,
            FocusRequester upFocusRequester, FocusRequester rightFocusRequester, Modifier modifier, int changed) {
        this.item = item;
        this.epg = epg;
        this.selected = selected;
        this.compact = compact;
        this.onClick = onClick;
        this.focused = focused;
        this.onFocusChanged = onFocusChanged;
        this.upFocusRequester = upFocusRequester;
        this.rightFocusRequester = rightFocusRequester;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int t) {
        // The final argument is the literal 0, because this class stores no second mask to pass in
        // that position.
        TvScreenHelpers.INSTANCE.LiveChannelCard(this.item, this.epg, this.selected, this.compact, this.onClick, this.focused, this.onFocusChanged, this.upFocusRequester, this.rightFocusRequester, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
    }
}
