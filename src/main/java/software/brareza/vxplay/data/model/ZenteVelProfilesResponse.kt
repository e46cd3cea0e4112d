/*
 * Bundles profiles, limits, counts, creation flags and avatar presets in one value.
 */
package software.brareza.vxplay.data.model

/**
 * Every field has a default, so an empty instance has no items and both creation flags false.
 */
data class ZenteVelProfilesResponse(
    val items: List<ZenteVelProfile> = emptyList(),
    val maxProfiles: Int = 0,
    val maxStandardProfiles: Int = 0,
    val maxKidsProfiles: Int = 0,
    val counts: ZenteVelProfileCounts = ZenteVelProfileCounts(),
    val canCreateStandard: Boolean = false,
    val canCreateKids: Boolean = false,
    val avatarPresets: List<ZenteVelAvatarPreset> = emptyList(),
    val activeProfileId: Int? = null
)
