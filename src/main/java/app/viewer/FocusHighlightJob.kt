/*
 * Requests focus after 250 ms and turns the highlight on 350 ms later; cancellation during a delay
 * skips the remaining steps.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class FocusHighlightJob(
    private val focusRequester: FocusRequester,
    private val highlightState: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(250)
        focusRequester.requestFocus()
        delay(350)
        highlightState.value = true
    }
}
