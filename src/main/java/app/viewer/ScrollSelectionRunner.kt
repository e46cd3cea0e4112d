/*
 * Scrolls a lazy list to a pending index and moves focus there, then clears the pending index. It
 * does nothing when no index is pending, and drops the request when focus restore is off or the
 * list is empty.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class ScrollSelectionRunner(
    private val items: List<*>,
    private val listState: LazyListState,
    private val focusRequesters: List<FocusRequester>,
    private val pendingFocusIndex: MutableState<Int?>,
    private val isFocusRestoreEnabled: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val index = pendingFocusIndex.value ?: return
        if (!isFocusRestoreEnabled.value || items.isEmpty()) {
            pendingFocusIndex.value = null
            return
        }
        // An index past the end is clamped, so 9 with 5 items becomes 4.
        val safeIndex = index.coerceIn(0, items.lastIndex)
        // Wait about one frame before scrolling.
        delay(16)
        // Keep up to two rows above the target in view.
        val scrollTarget = (safeIndex - 2).coerceAtLeast(0)
        listState.scrollToItem(scrollTarget)
        // focusRequesters must have an entry for every item index.
        val requester = focusRequesters[safeIndex]
        // A failed focus request is ignored, and the pending index is still cleared.
        runCatching { requester.requestFocus() }
        pendingFocusIndex.value = null
    }
}
