/*
 * Content lambda that carries the arguments for one of two TV composables in shared fields. The
 * first constructor sets variant 0 for SubCategoriesPanel, and the second sets variant 1 for
 * LivePreviewCard. primary, secondary and tertiary are typed Object because each constructor
 * stores different types in them, and invoke casts them back for its branch. Both branches OR 1
 * into the captured change flags and pass the result through updateChangedFlags.
 */
package app.viewer;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.viewer.ViewerScreensKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.tv.TvScreenHelpers;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry;
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo;

public final class ViewerSetupLambda implements Function2 {
    /**
     * Set only by the constructors, it picks the invoke branch. The casts there hold only for the
     * types the matching constructor stored.
     */
    public final int variant;
    public final String label;
    /**
     * Holds a String for variant 0 and a ZenteVelCatalogItem for variant 1.
     */
    public final Object primary;
    /**
     * Holds a List for variant 0 and a ZenteVelLiveEpgEntry for variant 1.
     */
    public final Object secondary;
    public final boolean checked;
    public final boolean expanded;
    /**
     * Holds a Function1 callback for variant 0 and a ZenteVelLivePlaybackInfo for variant 1.
     */
    public final Object tertiary;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public ViewerSetupLambda(String label, String primary, List secondary, boolean checked, boolean expanded,
            Function1 tertiary, Function0 onClick, Modifier modifier, int changed) {
        variant = 0;
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
        this.checked = checked;
        this.expanded = expanded;
        this.tertiary = tertiary;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    String label = this.label;
                    Function0 onClick = this.onClick;
                    Modifier modifier = this.modifier;
                    // label comes first here, while LivePreviewCard takes it after the playback
                    // info, so the two calls order their arguments differently.
                    TvScreenHelpers.INSTANCE.SubCategoriesPanel(label, (String) primary, (List) secondary, checked, this.expanded,
                            (Function1) tertiary, onClick, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    String label = this.label;
                    boolean expanded = this.expanded;
                    Modifier modifier = this.modifier;
                    TvScreenHelpers.INSTANCE.LivePreviewCard((ZenteVelCatalogItem) primary, (ZenteVelLiveEpgEntry) secondary,
                            (ZenteVelLivePlaybackInfo) tertiary, label, checked, this.onClick, expanded, modifier,
                            composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Second constructor, for the live preview card. Its parameter order differs from the first
     * constructor's, and it stores the item, EPG entry and playback info in primary, secondary and
     * tertiary.
     */
    public ViewerSetupLambda(ZenteVelCatalogItem item, ZenteVelLiveEpgEntry epgEntry, ZenteVelLivePlaybackInfo playbackInfo,
            String label, boolean checked, Function0 onClick, boolean expanded, Modifier modifier, int changed) {
        variant = 1;
        this.primary = item;
        this.secondary = epgEntry;
        this.tertiary = playbackInfo;
        this.label = label;
        this.checked = checked;
        this.onClick = onClick;
        this.expanded = expanded;
        this.modifier = modifier;
        this.changed = changed;
    }
}
