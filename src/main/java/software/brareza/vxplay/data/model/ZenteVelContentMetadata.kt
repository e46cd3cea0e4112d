/*
 * Holds optional descriptive fields for one title; every field defaults to null, so any subset can
 * be present.
 */
package software.brareza.vxplay.data.model

data class ZenteVelContentMetadata(
    val tmdbId: Int? = null,
    val tmdbMediaType: String? = null,
    val overview: String? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val releaseDate: String? = null,
    val year: Int? = null,
    val runtimeMinutes: Int? = null,
    val trailerUrl: String? = null,
    val voteAverage: Double? = null,
    val director: String? = null,
    val parentalRating: String? = null
)
