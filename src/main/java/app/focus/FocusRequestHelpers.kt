package app.focus

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

object FocusRequestHelpers {
    /** Waits [delayMs] so the target is laid out, then asks it for focus; a detached target is skipped. */
    suspend fun requestFocusAfterDelay(focusRequester: FocusRequester, delayMs: Long) {
        delay(delayMs)
        // requestFocus throws when the requester is attached to no node. That failure is dropped
        // here.
        runCatching { focusRequester.requestFocus() }
    }
}
