/*
 * Draws one row of an offline entry list by looking up the entry at the lazy item index and
 * passing it to ColorSwatchRow.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.offline.OfflineVideoEntry

class CatalogItemsContent(
    private val items: List<OfflineVideoEntry>,
    private val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        ColorSwatchRow(item = item, viewModel = viewModel)
    }
}
