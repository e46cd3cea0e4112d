/*
 * Holds the optional pin used when entering a profile; it defaults to null when not given.
 */
package software.brareza.vxplay.data.model

data class ZenteVelEnterProfileRequest(
    val pin: String? = null
)
