/*
 * Login result with token and line summary; activeProfile may be absent, defaulting null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLoginResponse(
    val authenticated: Boolean,
    val authToken: String,
    val line: ZenteVelLineSummary,
    val activeProfile: ZenteVelProfile? = null
)
