@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.viewer

import androidx.compose.ui.geometry.Rect
import app.loader.Loader
import app.zentevel.ZenteVelService

// Joins for files brought in by issue 16, batch 4: the names they call, pointed at what the build has.

/** A channel's whole EPG, without the time window that the channel switch passes. */
suspend fun ZenteVelService.getLiveEpg(baseUrl: String?, bearerToken: String?, channelId: Int) =
    getLiveEpg(baseUrl, bearerToken, channelId, null, null)

// The player state under the names the live indicator (LivePlaybackLoader.kt) reads it by.
val PlayerState.liveUrl: String get() = playbackUrl
val PlayerState.type: PlaybackMode get() = mode

/** Scrolls the requester's item into view; `load(null)` brings the whole item. */
suspend fun Loader.load(rect: Rect?) = bringIntoView(rect)
