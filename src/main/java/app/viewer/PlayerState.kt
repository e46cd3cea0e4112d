/*
 * Holds the immutable snapshot that the player reads: the stream to play, where to start and
 * return, and the movie, series or live context around it. Every field has a default, so
 * PlayerState() can be built with no arguments, and changes are made with copy.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveChannel
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode

/**
 * Live channels and their EPG lists are held separately. The EPG is keyed by an Int, the same type
 * as selectedLiveChannelId. The typed mode and the nullable string playbackMode are independent
 * fields.
 */
data class PlayerState(
    val title: String = "",
    val playbackUrl: String = "",
    val playbackSessionKey: Long = 0L,
    val initialPositionMs: Long = 0L,
    val mimeType: String? = null,
    val authHeader: String = "",
    val returnScreen: ContentType = ContentType.Home,
    val mode: PlaybackMode = PlaybackMode.Movie,
    val playbackMode: String? = null,
    val item: ZenteVelCatalogItem? = null,
    val liveChannels: List<ZenteVelLiveChannel> = emptyList(),
    val liveChannelEpg: Map<Int, List<ZenteVelLiveEpgEntry>> = emptyMap(),
    val selectedLiveChannelId: Int? = null,
    val liveEntry: ZenteVelLiveEpgEntry? = null,
    val liveLogoUrl: String? = null,
    val flashMessage: String? = null,
    val seriesTitle: String? = null,
    val currentEpisode: ZenteVelSeriesEpisode? = null,
    val nextEpisode: ZenteVelSeriesEpisode? = null,
    val isReplay: Boolean = false
)
