/*
 * Holds the playback quality mode with its optional manual height and bitrate.
 */
package app.session

data class StoredPlaybackQualityPreference(
    val mode: String,
    val manualHeight: Int?,
    val manualBitrate: Int?,
)
