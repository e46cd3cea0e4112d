/*
 * Renders one cell of a lazy row whose items are either catalog titles (kind 0) or live EPG
 * entries (any other kind), casting the item at index to the type kind implies and drawing the
 * matching card. Every card shares the same left and right focus targets, and only the cell at
 * index 0 carries firstFocusRequester, so outer code can move focus to the row's start.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.home.VodRowCard
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class CatalogItemRowContent(
    private val kind: Int,
    private val items: List<Any?>,
    private val firstFocusRequester: FocusRequester,
    private val onSelect: (Any?) -> Unit,
    private val leftFocusRequester: FocusRequester,
    private val rightFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(row: LazyItemScope, index: Int) {
        if (kind == 0) {
            // An item whose type does not match kind makes this cast fail with an exception.
            val item = items[index] as ZenteVelCatalogItem
            // Cells after index 0 start from a plain Modifier, so firstFocusRequester is attached
            // to exactly one card.
            val firstModifier = if (index == 0) Modifier.focusRequester(firstFocusRequester) else Modifier
            VodRowCard(
                item = item,
                onSelect = { onSelect(item) },
                modifier = firstModifier.focusProperties {
                    left = leftFocusRequester
                    right = rightFocusRequester
                },
            )
        } else {
            val entry = items[index] as ZenteVelLiveEpgEntry
            val firstRowModifier = if (index == 0) Modifier.focusRequester(firstFocusRequester) else Modifier
            LiveEpgRowCard(
                entry = entry,
                onSelect = { onSelect(entry) },
                modifier = firstRowModifier.focusProperties {
                    left = leftFocusRequester
                    right = rightFocusRequester
                },
            )
        }
    }
}
