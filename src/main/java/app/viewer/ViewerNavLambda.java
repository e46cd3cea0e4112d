package app.viewer;

import S.Composer;
import a5.Unit;
import e0.Modifier;
import m5.Function0;
import m5.Function2;
import app.viewer.ViewerScreensKt;

/**
 * Replays the same provider arguments as a card for variant 0 and as a row for any other variant.
 */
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
                    // The low bit is forced on before the flags are forwarded.
                    int flags = S.d_2.a0(changed | 1);
                    boolean selected = this.selected;
                    Modifier modifier = this.modifier;
                    ViewerScreensKt.LiveProviderCard(provider, onClick, selected, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int flags = S.d_2.a0(changed | 1);
                    boolean selected = this.selected;
                    Modifier modifier = this.modifier;
                    ViewerScreensKt.LiveProviderRow(provider, onClick, selected, modifier, composer, flags);
                    return Unit.INSTANCE;
                }
        }
    }
}
