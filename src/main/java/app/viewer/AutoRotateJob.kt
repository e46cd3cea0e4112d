/*
 * Steps the shared selection index forward every 7000 ms and wraps past the last item, until the
 * coroutine is cancelled; an empty list returns at once.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class AutoRotateJob(
    private val items: List<*>,
    private val selectedIndex: MutableState<Int>,
) {
    suspend fun run() {
        if (items.isEmpty()) return
        while (true) {
            delay(7000)
            selectedIndex.value = (selectedIndex.value + 1) % items.size
        }
    }
}
