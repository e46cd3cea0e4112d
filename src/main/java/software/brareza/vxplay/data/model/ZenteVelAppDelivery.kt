/*
 * Pairs a base URL with a channel name; both fields are required.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppDelivery(
    val baseUrl: String,
    val channel: String,
)
