/*
 * Renders a section as a catalog row of at most its first 12 items, each click going to a
 * CatalogItemClickHandler.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.catalog.CatalogRow

class CatalogRowContent(
    private val section: CatalogSection,
    private val viewModel: MainViewModel,
    private val sectionKey: String,
    private val modifier: j0.o_2,
    private val contentKind: CatalogRowStyle,
) {
    @Composable
    operator fun invoke(item: z.b_2) {
        val items = section.items
        // An empty section emits nothing, not even its title.
        if (items.isEmpty()) {
            return
        }
        // For example, a section of 30 items shows only items 0 to 11.
        val limitedItems = items.take(12)
        // Remembered per viewModel, key and section, so recomposition reuses the same handler
        // until one of them changes.
        val onItemClick = remember(
            viewModel,
            sectionKey,
            section,
        ) { CatalogItemClickHandler(viewModel, sectionKey, section) }
        CatalogRow(
            section.key,
            section.title,
            limitedItems,
            onItemClick,
            null,
            true,
            modifier,
            contentKind,
        )
    }
}
