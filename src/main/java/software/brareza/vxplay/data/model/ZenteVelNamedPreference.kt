/*
 * Pairs an integer id with a name; both fields are required.
 */
package software.brareza.vxplay.data.model

data class ZenteVelNamedPreference(
    val id: Int,
    val name: String
)
