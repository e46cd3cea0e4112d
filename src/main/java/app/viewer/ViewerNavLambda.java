/*
 * Content lambda that redraws a live provider through TvScreenHelpers, either as a card (variant
 * 0) or as a list row (any other variant). Both branches pass the captured provider, click
 * callback, selected flag and modifier. Unlike most lambdas here, it calls the Compose runtime's
 * updateChangedFlags directly.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.viewer.ViewerScreensKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.tv.TvScreenHelpers;

public final class ViewerNavLambda implements Function2 {
    public final int variant;
    public final LiveProviderUiItem provider;
    public final Function0 onClick;
    public final boolean selected;
    public final Modifier modifier;
    public final int changed;

    public ViewerNavLambda(LiveProviderUiItem provider, Function0 onClick, boolean selected, Modifier modifier,
            int changed, int variant) {
        this.variant = variant;
        this.provider = provider;
        this.onClick = onClick;
        this.selected = selected;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // ORing 1 into changed sets the force bit that Compose uses when a group
                    // restarts. The card call also passes a trailing 0 that the row call does not
                    // take.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    boolean selected = this.selected;
                    Modifier modifier = this.modifier;
                    TvScreenHelpers.INSTANCE.ProviderCard(provider, onClick, selected, modifier, composer, flags, 0);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    boolean selected = this.selected;
                    Modifier modifier = this.modifier;
                    TvScreenHelpers.INSTANCE.ProviderListRow(provider, onClick, selected, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
