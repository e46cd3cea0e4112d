/*
 * Pairs a display label with a media3 track group and index.
 */
package app.viewer

import androidx.media3.common.Tracks.Group as TrackGroupInfo

data class AudioTrackOption(
    val label: String,
    val group: TrackGroupInfo,
    val trackIndex: Int,
)
