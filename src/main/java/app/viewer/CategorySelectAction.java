/*
 * Wraps two different no-argument actions of the viewer behind one Function0, and variant picks
 * which one runs. Variant 0 opens a catalog category, and any other value starts playback of a
 * series episode. The constructor only stores its arguments and does no casting. All casts happen
 * in invoke, so a wrong argument type fails only when the action runs.
 */
package app.viewer;

import kotlin.jvm.functions.Function0;

import software.brareza.vxplay.data.model.ZenteVelCatalogCategory;
import software.brareza.vxplay.data.model.ZenteVelCatalogItem;
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode;

import kotlin.Unit;

public final class CategorySelectAction implements Function0 {
    public final int variant;
    public final MainViewModel viewModel;
    public final Object detail;
    public final Object item;

    public CategorySelectAction(MainViewModel viewModel, Object detail, Object item, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.detail = detail;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                ZenteVelCatalogCategory zenteVelCatalogCategory = (ZenteVelCatalogCategory) this.item;
                // For variant 0, item must be a ZenteVelCatalogCategory and detail must be a
                // String.
                HomeNamesKt.openCategory(this.viewModel, (String) this.detail, zenteVelCatalogCategory, zenteVelCatalogCategory.getName());
                break;
            }
            default: {
                // Any non-zero variant expects item to be a ZenteVelCatalogItem or null, and
                // detail to be a ZenteVelSeriesEpisode; a null item gives a null title.
                ZenteVelCatalogItem zenteVelCatalogItem = (ZenteVelCatalogItem) this.item;
                String title = zenteVelCatalogItem != null ? zenteVelCatalogItem.getTitle() : null;
                MainViewModel mainViewModel = this.viewModel;
                // The current screen is read from the view model's UI state when the action runs,
                // not when it is constructed.
                ViewerPlayHelpers.playEpisode(mainViewModel, (ZenteVelSeriesEpisode) this.detail, title, ((ViewerPlayUiState) mainViewModel.getUiState().getValue()).getScreen());
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
