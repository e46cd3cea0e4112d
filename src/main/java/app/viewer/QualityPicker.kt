/*
 * Two menu actions for playback quality. ShowQualityOptions opens the quality menu in place of any
 * other panel and highlights the row for the current choice, with row 0 standing for auto.
 * SelectAutoQuality returns to auto mode and closes the menus. It also resets the quality level,
 * records when the change happened and reloads the main stream.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class ShowQualityOptions(val options: List<QualityOption>,
                 val settingsMenuVisible: MutableState<Boolean>,
                 val speedMenuVisible: MutableState<Boolean>,
                 val audioMenuVisible: MutableState<Boolean>,
                 val subtitleMenuVisible: MutableState<Boolean>,
                 val infoPanelVisible: MutableState<Boolean>,
                 val qualityMenuVisible: MutableState<Boolean>,
                 val qualityMode: MutableState<String?>,
                 val selectedHeight: MutableState<Int?>,
                 val selectedBitrate: MutableState<Int?>,
                 val highlightedIndex: MutableState<Int>,
                 val focusToggle: MutableState<Boolean?>
                 ) : () -> Unit {
    override fun invoke() {
        // With an empty option list nothing happens: the menu stays closed and the other panels
        // keep their state.
        if (options.isNotEmpty()) {
            settingsMenuVisible.value = false
            speedMenuVisible.value = false
            audioMenuVisible.value = false
            subtitleMenuVisible.value = false
            infoPanelVisible.value = false
            qualityMenuVisible.value = true

            val auto = qualityMode.value == "auto"
            // Entry 0 is "auto", so a matching option sits one position further down
            val currentIndex = if (!auto) options.indexOfFirst {
                it.height == selectedHeight.value && it.bitrate == selectedBitrate.value
            }.takeIf { it >= 0 }?.plus(1) ?: 0 else 0

            highlightedIndex.value = currentIndex
            // The flag is flipped so that observers see a change even when the index is the same
            // as before. The !! requires the state to hold a value and throws if it is null.
            focusToggle.value = !focusToggle.value!!
        }
    }
}

/**
 * Handles picking "auto" in the quality menu and undoes a manual pick.
 */
class SelectAutoQuality(val analytics: AnalyticsLogger,
                val player: DefaultTrackSelector,
                val exoPlayer: ExoPlayer,
                val stream: StreamInfo,
                val qualityMode: MutableState<String?>,
                val qualityMenuVisible: MutableState<Boolean>,
                val settingsMenuVisible: MutableState<Boolean>,
                val audioMenuVisible: MutableState<Boolean>,
                val subtitleMenuVisible: MutableState<Boolean>,
                val qualityLevel: MutableState<Int>,
                val lastQualityChange: MutableLongState,
                val qualityLabel: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        qualityMode.value = "auto"
        qualityMenuVisible.value = false
        settingsMenuVisible.value = false
        audioMenuVisible.value = false
        subtitleMenuVisible.value = false
        analytics.logQualityChange("auto", null, null)
        // The level is reset to 1 and this switch is time-stamped in milliseconds before the level
        // is applied through the track selector.
        qualityLevel.value = 1
        lastQualityChange.longValue = System.currentTimeMillis()
        applyQualityLevel(player, qualityLevel.value)
        // Reloads the main stream URL, which replaces any per-option playlist that a manual pick
        // loaded.
        loadStream(exoPlayer, stream.url, stream.mimeType)
        qualityLabel.value = "Quality auto"
    }
}
