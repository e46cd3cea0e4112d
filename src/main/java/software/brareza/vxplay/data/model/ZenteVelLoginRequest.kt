/*
 * Carries the username and password for login, both required with no defaults.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLoginRequest(
    val username: String,
    val password: String
)
