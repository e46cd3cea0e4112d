/*
 * Five required strings describe an avatar preset, and only imageUrl may be null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAvatarPreset(
    val id: String,
    val label: String,
    val symbol: String,
    val accent: String,
    val group: String,
    val imageUrl: String? = null
)
