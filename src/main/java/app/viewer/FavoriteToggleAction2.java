package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler for a menu entry whose behaviour is fixed at construction. When toggleFavorite is
 * true, it toggles the current item's favorite status through the view model, sets a message
 * chosen from the captured isFavorite, hides the menu and shows the message. Otherwise it closes
 * the six panel states and flips the menu's visibility. Every effect goes through the shared
 * MutableState holders, so the composables that read them recompose.
 */
public final class FavoriteToggleAction2 implements Function0 {
    public final boolean toggleFavorite;
    public final MainViewModel viewModel;
    /**
     * This is the state before the toggle, captured at construction. True yields the removal text
     * and false the added text. It is not read again after toggleCurrentFavorite runs.
     */
    public final boolean isFavorite;
    public final MutableState message;
    public final MutableState menuVisible;
    public final MutableState messageVisible;
    public final MutableState firstPanel;
    public final MutableState secondPanel;
    public final MutableState thirdPanel;
    public final MutableState fourthPanel;
    public final MutableState fifthPanel;
    public final MutableState sixthPanel;

    public FavoriteToggleAction2(boolean toggleFavorite, MainViewModel viewModel, boolean isFavorite,
            MutableState message, MutableState menuVisible, MutableState messageVisible, MutableState firstPanel,
            MutableState secondPanel, MutableState thirdPanel, MutableState fourthPanel, MutableState fifthPanel,
            MutableState sixthPanel) {
        this.toggleFavorite = toggleFavorite;
        this.viewModel = viewModel;
        this.isFavorite = isFavorite;
        this.message = message;
        this.menuVisible = menuVisible;
        this.messageVisible = messageVisible;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.fifthPanel = fifthPanel;
        this.sixthPanel = sixthPanel;
    }

    @Override
    public final Object invoke() {
        MutableState menuVisible = this.menuVisible;
        if (toggleFavorite) {
            MainViewModel viewModel = this.viewModel;
            MutableState message = this.message;
            MutableState messageVisible = this.messageVisible;
            FavoriteActionsKt.toggleCurrentFavorite(viewModel);
            message.setValue(isFavorite ? "Removed from favorites" : "Added to favorites");
            menuVisible.setValue(Boolean.FALSE);
            // The menu is hidden and the message shown in the same call, so the message appears
            // once the menu is gone.
            messageVisible.setValue(Boolean.TRUE);
        } else {
            MutableState firstPanel = this.firstPanel;
            Boolean hidden = Boolean.FALSE;
            // The same Boolean.FALSE instance is written to all six panels before the menu flips,
            // so the menu toggles with every panel closed.
            firstPanel.setValue(hidden);
            secondPanel.setValue(hidden);
            thirdPanel.setValue(hidden);
            fourthPanel.setValue(hidden);
            fifthPanel.setValue(hidden);
            sixthPanel.setValue(hidden);
            // Flips menu visibility from its current value. The state must hold a non-null
            // Boolean, or the unboxing fails.
            menuVisible.setValue(!(Boolean) menuVisible.getValue());
        }
        return Unit.INSTANCE;
    }
}
