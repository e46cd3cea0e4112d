/*
 * Applies a track option picked from a menu. Kind 0 treats the option as a subtitle track and
 * every other kind as an audio track. It selects that track, shows a label prefixed with the track
 * type, and sets both the toggle and menu flags to false.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

internal class TrackOptionSelector(
    private val player: DefaultTrackSelector,
    private val labelState: MutableState<String>,
    private val toggleState: MutableState<Boolean>,
    private val menuState: MutableState<Boolean>,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(option: Any) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the option's type does not match kind.
                val textOption = option as TextTrackOption
                player.selectSubtitleTrack(textOption)
                labelState.value = "Subtitles • ${textOption.label}"
                // Setting both flags to false after the selection closes the picker once a choice
                // is made.
                toggleState.setSubtitleToggle(false)
                menuState.setSubtitleMenu(false)
            }

            else -> {
                val audioOption = option as AudioTrackOption
                player.selectAudioTrack(audioOption)
                labelState.value = "Audio • ${audioOption.label}"
                toggleState.setAudioToggle(false)
                menuState.setAudioMenu(false)
            }
        }
    }
}
