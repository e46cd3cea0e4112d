/*
 * Reapplies a manually chosen quality to the player. It stops early unless manual mode is on and a
 * quality matches the preferred height and bitrate with a playlist URL.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun trackSelectionCoroutine(
    player: ExoPlayer,
    uiState: PlayerUiState,
    qualityMode: MutableState<String>,
    qualities: MutableState<List<QualityItem>>,
    preferredHeight: MutableState<Int?>,
    preferredBitrate: MutableState<Int?>
) {
    // Any mode other than the exact string "manual" leaves the player's current track untouched.
    val qm = qualityMode.value == "manual"
    if(!qm)return
    val qu = qualities.value
    if (qu.isEmpty())return
    // A null result from findQuality, meaning no match, ends the call without changing tracks.
    val sel = qu.findQuality(preferredHeight.value,preferredBitrate.value)?:return
    val playlistUrl = sel.playlistUrl ?: return
    applyTrack(player,playlistUrl,uiState.payload)
}
