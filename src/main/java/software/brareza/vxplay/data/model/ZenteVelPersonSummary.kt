/*
 * Identifies a person by integer id and name, both required, without defaults.
 */
package software.brareza.vxplay.data.model

data class ZenteVelPersonSummary(
    val personId: Int,
    val name: String
)
