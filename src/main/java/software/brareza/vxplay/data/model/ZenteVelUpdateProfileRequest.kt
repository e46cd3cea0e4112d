/*
 * Profile update fields that are all nullable and null by default, so an instance can set only
 * some of them.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateProfileRequest(
    val name: String? = null,
    val profileType: String? = null,
    val avatar: String? = null,
    val showAdult: Boolean? = null,
    val showKids: Boolean? = null,
    val pin: String? = null,
    val clearPin: Boolean? = null
)
