/*
 * Waits 180 ms, then passes the view model and string to DetailRefresher.refreshSearch.
 */
package app.viewer

import kotlinx.coroutines.delay

internal suspend fun delayedRefresh(
    mainViewModel: MainViewModel,
    str: String
) {
    delay(180L)
    DetailRefresher.refreshSearch(
        mainViewModel,
        str
    )
}
