/*
 * Refreshes the home items, passing true, every 60 seconds, with the first run after a full
 * minute. The Home screen and non-empty checks happen once at start, so only cancellation or an
 * exception ends the loop.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicRefresh(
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
            delay(60000L)
            do {
                refreshHomeItems(owner, items, true)
                delay(60000L)
            } while (true)
        }
    }
}
