/*
 * Renders the row at index in rows as a TV focusable card, passing that row's item to onRowClick
 * when clicked.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.tv.TvFocusableCard

@Composable
fun LazyItemScope.ChannelRowContent(
    rows: List<LiveChildUiItem>,
    heading: String,
    onRowClick: (LiveChildUiItem) -> Unit,
    isSelected: Boolean,
    index: Int,
) {
    val item = rows[index]
    TvFocusableCard(item, heading, { onRowClick(item) }, isSelected)
}
