/*
 * Holds three integer profile counts, each defaulting to zero.
 */
package software.brareza.vxplay.data.model

data class ZenteVelProfileCounts(
    val total: Int = 0,
    val standard: Int = 0,
    val kids: Int = 0
)
