/*
 * Immutable value holding a single profile record; as a data class it gets equality and copy.
 */
package software.brareza.vxplay.data.model

/**
 * Only id, lineId, name and profileType lack defaults.
 */
data class ZenteVelProfile(
    val id: Int,
    val lineId: Int,
    val name: String,
    val profileType: String,
    val avatar: String? = null,
    val pinProtected: Boolean = false,
    val showAdult: Boolean = false,
    val showKids: Boolean = true,
    val sortOrder: Int = 0,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
