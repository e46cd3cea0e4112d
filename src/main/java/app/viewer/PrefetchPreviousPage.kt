/*
 * Waits PREFETCH_DELAY_MS, then scrolls the list to the carousel's selected index, but only when
 * previousPage is true and selectedKey is not blank.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

internal suspend fun delayedPagePrefetch(
    previousPage: Boolean,
    carouselState: CarouselState,
    listState: LazyListState,
) {
    if (!previousPage || carouselState.selectedKey.isBlank()) return
    delay(PREFETCH_DELAY_MS)
    val itemCount = listState.layoutInfo.totalItemsCount
    if (itemCount <= 0) return
    // For example, index 12 with 5 items scrolls to 4.
    val target = carouselState.selectedIndex.coerceIn(0, itemCount - 1)
    runCatching { listState.scrollToItem(target) }
}

private const val PREFETCH_DELAY_MS = 80L
