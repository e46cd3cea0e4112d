/*
 * Runs one refresh of the home items, passing false, 350 ms after start, but only when the screen
 * is Home and the list is non-empty. The screen is read once, before the wait.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class HomeDelayedRefresh(
    private val host: ViewerUiState,
    private val items: List<ContentItem>,
    private val owner: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val host = host
        val items = items
        val owner = owner
        val screen = host.screen
        val home = ViewerScreen.Home
        if (screen == home) {
            if (items.isEmpty()) return
            delay(350L)
            refreshHomeItems(owner, items, false)
        }
    }
}
