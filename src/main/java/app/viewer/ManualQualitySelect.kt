/*
 * Handles a manual quality pick from the quality menu. It stores the option's height and bitrate
 * under manual mode, closes the open player menus and logs the change. It then switches playback
 * to that option and updates the quality label.
 */
package app.viewer

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.compose.runtime.MutableState

class SelectManualQuality(val analytics: AnalyticsLogger,
                val exoPlayer: ExoPlayer,
                val stream: StreamInfo,
                val player: DefaultTrackSelector,
                val qualityMode: MutableState<String?>,
                val selectedHeight: MutableState<Int?>,
                val selectedBitrate: MutableState<Int?>,
                val qualityMenuVisible: MutableState<Boolean>,
                val settingsMenuVisible: MutableState<Boolean>,
                val audioMenuVisible: MutableState<Boolean>,
                val subtitleMenuVisible: MutableState<Boolean>,
                val qualityLabel: MutableState<String?>
                ) : (QualityOption) -> Unit {
    override fun invoke(option: QualityOption) {
        // Storing the height and bitrate lets the quality picker find and highlight this option
        // the next time it opens.
        qualityMode.value = "manual"
        selectedHeight.value = option.height
        selectedBitrate.value = option.bitrate

        qualityMenuVisible.value = false
        settingsMenuVisible.value = false
        audioMenuVisible.value = false
        subtitleMenuVisible.value = false

        analytics.logQualityChange("manual", option.height, option.bitrate)

        // An option with its own playlist URL is played by reloading that URL with the current
        // stream's MIME type. Otherwise applyQualityOption gets the track selector `player` and
        // the option, and the loaded stream is not reloaded.
        if (option.playlistUrl != null) {
            loadStream(exoPlayer, option.playlistUrl!!, stream.mimeType)
        } else {
            applyQualityOption(player, option)
        }

        // For an option labelled "720p", the label becomes "Quality 720p".
        qualityLabel.value = "Quality ${option.label}"
    }
}
