/*
 * Acts as a lazy-grid content lambda that emits one cell per channel of the screen state. Each
 * cell is built by EpgItemComposable from the same shared arguments plus that cell's index, and
 * keys and content types come from adapters over the same channel list.
 */
package app.viewer

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class CatalogGridContent(
    private val sections: LiveScreenState,
    private val item: ZenteVelCatalogItem,
    private val isSelected: Boolean,
    private val viewModel: MainViewModel,
    private val selectedIndexState: MutableState<Int>,
    private val onFocus: FocusRequester,
    private val onClick: FocusRequester,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Reading the list once keeps the count, key and content type consistent for this
        // emission.
        val channels = sections.channels
        grid.items(
            count = channels.size,
            key = ListItemKeyAdapter(6, IndexedItemMapper(11), channels),
            contentType = ListItemAccessor(6, channels),
        ) { index ->
            EpgItemComposable(
                channels,
                sections,
                item,
                isSelected,
                viewModel,
                selectedIndexState,
                onFocus,
                onClick,
            )(this, index)
        }
    }
}
