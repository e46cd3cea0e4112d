/*
 * Recovers from a playback error by restarting the player in one of three ways. For live playback,
 * it first looks through the error's cause chain for a playlist-stuck exception and, if the last
 * resync was at least 2.5 seconds ago, restarts at once. Otherwise it waits 900 ms. In auto mode
 * with retries remaining, it uses one retry and applies a bitrate level equal to the remaining
 * count. Failing that, it picks a playlist item by preferred height and bitrate, and plays that
 * item's URL only in manual mode. Timestamps and status are written back into the caller's mutable
 * states.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun LivePlaylistRefresher(
    state: PlayerState,
    error: PlaybackException,
    player: ExoPlayer,
    bitrateSetter: Any?,
    resyncTime: MutableLongState,
    refreshTime: MutableLongState,
    pollTime: MutableLongState,
    statusText: MutableState<String>,
    selectionMode: MutableState<String>,
    retriesLeft: MutableState<Int>,
    lastSeen: MutableLongState,
    items: MutableState<List<PlaybackPlaylistItem>>,
    fallbackItems: MutableState<List<PlaybackPlaylistItem>>,
    preferredHeight: MutableState<Int?>,
    preferredBitrate: MutableState<Int?>,
) {

    val mediaItem = state.info
    val url = state.url
    val playlistUrl = state.streamId
    val isLive = PlaybackUtils.isLivePlayback(mediaItem, playlistUrl)

    // 1. Handle Playlist Stuck State (Resync)
    if (isLive) {
        // Follows the error through each nested cause and matches on a class-name substring, so
        // the exception is found even when it is wrapped; the loop stops at the first match.
        var current: Throwable? = error
        while (current != null) {
            val className = current::class.java.name
            if (className.contains("PlaylistStuckException")) {
                val currentTime = System.currentTimeMillis()
                // This limits how often a resync can happen: if the last resync was at 10000 and
                // now is 11500, the gap is 1500, which is under 2500, so the code falls through to
                // the delayed retry.
                if (currentTime - resyncTime.longValue >= 2500L) {
                    resyncTime.longValue = currentTime
                    refreshTime.longValue = currentTime
                    pollTime.longValue = currentTime
                    statusText.value = "Resyncing live playlist"
                    PlaybackUtils.playStream(player, url, playlistUrl, true)
                    return
                }
                break
            }
            current = current.cause
        }
    }

    // 2. Backoff Delay
    delay(900L)
    // The time is read after the delay so the stored timestamps record when the restart actually
    // happened.
    val now = System.currentTimeMillis()

    // 3. Handle Auto Selection (Retries)
    if (selectionMode.value == "auto" && retriesLeft.value > 0) {
        // When retriesLeft reaches 0, this branch is skipped and control moves to the selection
        // path. The level passed is the decremented count, so 3 retries left applies level 2.
        retriesLeft.value = retriesLeft.value - 1
        PlaybackUtils.updateTimestamp(lastSeen, now)
        PlaybackUtils.applyBitrateLevel(bitrateSetter, retriesLeft.value)
        refreshTime.longValue = now
        PlaybackUtils.playStream(player, url, playlistUrl, isLive)
        return
    }

    // 4. Manual Selection Logic
    refreshTime.longValue = now
    // If the item list is empty, the fallback list is used instead.
    val activeItems = items.value.let { if (it.isEmpty()) fallbackItems.value else it }
    val selectedItem = PlaybackUtils.selectPlaylistItem(activeItems, preferredHeight.value, preferredBitrate.value)
    var finalUrl = url

    // In any mode other than "manual" the selected item is ignored and the original url plays; a
    // selected item with no playlist URL of its own also keeps url.
    if (selectionMode.value == "manual" && selectedItem != null) {
        finalUrl = selectedItem.playlistUrl ?: url
    }

    // 5. Final Playback Start
    PlaybackUtils.playStream(
        player = player,
        url = finalUrl,
        playlistUrl = playlistUrl,
        isLive = PlaybackUtils.isLivePlayback(mediaItem, playlistUrl)
    )
}
