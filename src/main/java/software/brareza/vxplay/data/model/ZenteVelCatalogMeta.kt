/*
 * Holds optional descriptive details for a catalog entry; every field defaults to null or an empty
 * list, so partial data still constructs.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCatalogMeta(
    val rating: Double? = null,
    val genre: String? = null,
    val castNames: List<String> = emptyList(),
    val overview: String? = null,
    val releaseDate: String? = null,
    val durationMinutes: Int? = null,
    val trailerUrl: String? = null,
    val episodeCount: Int? = null,
    val epgChannelId: String? = null,
    val seriesTitle: String? = null,
    val seasonNum: Int? = null,
    val episodeNum: Int? = null
)
