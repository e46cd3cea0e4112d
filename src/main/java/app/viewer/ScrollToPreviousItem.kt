/*
 * Animates the pager to page itemsCount minus 2 when items is non-empty; itemsCount 5 gives page
 * 3, and 1 gives 0.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPreviousItem(
    private val items: List<Any?>,
    private val listState: PagerState,
    private val itemsCount: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (items.isNotEmpty()) {
            listState.animateScrollToPage((itemsCount - 2).coerceAtLeast(0))
        }
    }
}
