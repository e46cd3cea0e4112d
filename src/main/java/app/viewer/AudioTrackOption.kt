package app.viewer

import app.media.TrackGroupInfo

/**
 * Pairs a display label with a track group and the track's index in it.
 */
data class AudioTrackOption(
    val label: String,
    val group: TrackGroupInfo,
    val trackIndex: Int,
)
