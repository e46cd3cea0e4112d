/*
 * In "auto" quality mode, forces the selected quality index to 1, stamps lastSeenTime with the
 * current epoch milliseconds, then applies that index to the track selector; any other mode leaves
 * every state untouched.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

suspend fun AutoQualityCoroutine(
    preferences: DefaultTrackSelector,
    qualityMode: MutableState<String>,
    selectedIndex: MutableState<Int>,
    lastSeenTime: MutableLongState,
) {
    if (qualityMode.value == "auto") {
        selectedIndex.value = 1
        val now = System.currentTimeMillis()
        updateLastSeenTime(lastSeenTime, now)
        applyQualityIndex(preferences, selectedIndex.value)
    }
}
