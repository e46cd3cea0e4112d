/*
 * Summary of one line: id, username, connection cap and trial flag.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLineSummary(
    val id: Int,
    val username: String,
    val maxConnections: Int,
    val isTrial: Boolean,
)
