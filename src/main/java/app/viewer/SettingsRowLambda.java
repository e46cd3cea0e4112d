package app.viewer;

import app.ui.catalog.ViewerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsRowLambda implements Function2 {
    /**
     * Holds the CatalogOptions argument despite its name; it is passed last before the composer.
     */
    public final CatalogOptions $label;
    public final String $selected;
    public final MainViewModel $state;
    public final String $title;
    public final ViewerPlayUiState $uiState;
    public final int $$changed;

    public SettingsRowLambda(ViewerPlayUiState viewerPlayUiState, MainViewModel mainViewModel, String selected, String title, CatalogOptions catalogOptions, int changed) {
        this.$uiState = viewerPlayUiState;
        this.$state = mainViewModel;
        this.$selected = selected;
        this.$title = title;
        this.$label = catalogOptions;
        this.$$changed = changed;
    }

    /**
     * $selected goes before $title in the call, matching the constructor order. $$changed reaches
     * S.d_2.a0 with bit 0 set, so 16 becomes 17.
     */
    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        S.m_2 composer = (S.m_2) p1;
        ((Number) p2).intValue();
        ViewerUtils.OptionsRow(this.$uiState, this.$state, this.$selected, this.$title, this.$label, composer, S.d_2.a0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
