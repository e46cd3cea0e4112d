/*
 * Holds the fields for creating a profile; only name and profileType are required, and the rest
 * default to null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCreateProfileRequest(
    val name: String,
    val profileType: String,
    val avatar: String? = null,
    val showAdult: Boolean? = null,
    val showKids: Boolean? = null,
    val pin: String? = null
)
