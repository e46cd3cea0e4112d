/*
 * Bundles preference lists, affinity maps and two timestamp strings; every field has a default, so
 * a bare construction is empty.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUserPreferencesResponse(
    val favoriteGenreIds: List<Int> = emptyList(),
    val favoriteActorIds: List<Int> = emptyList(),
    val favoriteCategoryIds: List<ZenteVelNamedPreference> = emptyList(),
    val preferredLiveCategoryIds: List<ZenteVelNamedPreference> = emptyList(),
    val affinity: ZenteVelUserPreferenceAffinity = ZenteVelUserPreferenceAffinity(),
    val lastEventAt: String? = null,
    val recalculatedAt: String? = null,
)
