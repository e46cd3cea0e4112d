/*
 * When previousPage is set, jumps the list two items before page, clamped at zero.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun prefetchPreviousPage(
    previousPage: Boolean,
    listState: LazyListState,
    page: Int,
) {
    if (!previousPage) return
    val target = (page - 2).coerceAtLeast(0)
    listState.scrollToItem(target)
}
