package app.viewer

import androidx.compose.ui.focus.FocusRequester
import app.focus.FocusRequestHelpers

// Requests focus on the given requester after a 120 ms delay.
suspend fun runDelayedFocusRequest(
    focusRequester: FocusRequester
) {
    // Being suspend, this must be called from a coroutine.
    FocusRequestHelpers.requestFocusAfterDelay(focusRequester, 120L)
}

/** The exit prompt's name for the delayed focus request. */
suspend fun PlaybackWarmupCoroutine(focusRequester: FocusRequester) = runDelayedFocusRequest(focusRequester)
