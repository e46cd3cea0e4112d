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

/**
 * Restart lambda that replays LiveChannelCard with every argument it captured, so the recomposed
 * card sees the same item, EPG batch, flags and callbacks as the original call.
 */
public final class CatalogItemComposable implements Function2 {
    public final ZenteVelCatalogItem $item;
    public final ZenteVelLiveEpgBatchItem $epgBatch;
    public final boolean $isSelected;
    public final boolean $hasEpg;
    public final Function0 $onClick;
    public final boolean $isFavourite;
    public final Function1 $onFocusChange;
    public final FocusRequester $onSelect;
    public final FocusRequester $onTrailer;
    public final Modifier $modifier;
    public final int $$changed;

    public CatalogItemComposable(ZenteVelCatalogItem item, ZenteVelLiveEpgBatchItem epgBatch, boolean isSelected, boolean hasEpg, Function0 onClick, boolean isFavourite, Function1 onFocusChange,
            FocusRequester onSelect, FocusRequester onTrailer, Modifier modifier, int i) {
        this.$item = item;
        this.$epgBatch = epgBatch;
        this.$isSelected = isSelected;
        this.$hasEpg = hasEpg;
        this.$onClick = onClick;
        this.$isFavourite = isFavourite;
        this.$onFocusChange = onFocusChange;
        this.$onSelect = onSelect;
        this.$onTrailer = onTrailer;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer genres, int i2) {
        // The argument order here must match LiveChannelCard's parameter list exactly; the
        // composer comes after the modifier, and the mask has its low bit set.
        TvScreenHelpers.INSTANCE.LiveChannelCard(this.$item, this.$epgBatch, this.$isSelected, this.$hasEpg, this.$onClick, this.$isFavourite, this.$onFocusChange, this.$onSelect, this.$onTrailer, this.$modifier, genres, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
    }
}
