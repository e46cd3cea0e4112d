/*
 * Immutable snapshot of a featured item's details, in which every field except castNames may be
 * null.
 */
package app.viewer

data class FeaturedHeroState(
    val itemKey: String?,
    val rating: Double?,
    val castNames: List<String>,
    val overview: String?,
    val releaseDate: String?,
    val durationMinutes: Int?,
)
