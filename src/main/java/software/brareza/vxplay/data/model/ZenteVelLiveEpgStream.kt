/*
 * Holds a stream's id and title, with an optional logo defaulting to null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLiveEpgStream(
    val id: Int,
    val title: String,
    val logo: String? = null
)
