/*
 * Describes one series episode by season and episode number; cover and playback default to null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelSeriesEpisode(
    val id: Int,
    val title: String,
    val seasonNum: Int,
    val episodeNum: Int,
    val cover: String? = null,
    val playback: ZenteVelLivePlaybackInfo? = null
)
