/*
 * When auto-scroll is on and items exist, animates the pager to the selected item, then requests
 * focus through the given FocusRequester.
 */
package app.viewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class ScrollToSelectedJob(
    private val autoScroll: Boolean,
    private val items: List<ZenteVelCatalogItem>,
    private val scrollTarget: CarouselState,
    private val listState: PagerState,
    private val job: FocusRequester,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (!autoScroll || items.isEmpty()) return
        // Matches selectedKey first; if no key matches, selectedIndex is clamped into range, so
        // index 9 with 4 items gives 3.
        val targetIndex = items
            .indexOfFirst { it.key == scrollTarget.selectedKey }
            .takeIf { it >= 0 }
            ?: scrollTarget.selectedIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        runCatching {
            listState.animateScrollToPage(targetIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0)))
            // The 120 ms pause lets the scroll settle before focus moves; any exception from these
            // steps is caught and dropped.
            delay(120)
            job.requestFocus()
        }
    }
}
