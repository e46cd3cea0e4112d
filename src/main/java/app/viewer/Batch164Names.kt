package app.viewer

import app.zentevel.ZenteVelService

// Joins for files brought in by issue 16, batch 4: the names they call, pointed at what the build has.

/** A channel's whole EPG, without the time window that the channel switch passes. */
suspend fun ZenteVelService.getLiveEpg(baseUrl: String?, bearerToken: String?, channelId: Int) =
    getLiveEpg(baseUrl, bearerToken, channelId, null, null)

// The player state under the names the live indicator (LivePlaybackLoader.kt) reads it by.
val PlayerState.liveUrl: String get() = playbackUrl
val PlayerState.type: PlaybackMode get() = mode
