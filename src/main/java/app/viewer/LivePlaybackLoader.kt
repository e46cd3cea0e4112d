/*
 * Sets isLive to true for 2200 ms when the request is Live with a non-blank live URL, and
 * otherwise sets it to false at once.
 */
package app.viewer

import androidx.compose.runtime.MutableState

private suspend fun loadLiveStatus(state: MediaItemState, isLive: MutableState<Boolean>) {
    if (state.liveUrl.isNullOrBlank() || state.type != PlaybackMode.Live) {
        isLive.value = false
    } else {
        isLive.value = true
        kotlinx.coroutines.delay(2200L)
        isLive.value = false
    }
}
