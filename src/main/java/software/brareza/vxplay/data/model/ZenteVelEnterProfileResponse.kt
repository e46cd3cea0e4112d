/*
 * Pairs an authentication flag and token with the line summary and the profile now active.
 */
package software.brareza.vxplay.data.model

data class ZenteVelEnterProfileResponse(
    val authenticated: Boolean,
    val authToken: String,
    val line: ZenteVelLineSummary,
    val activeProfile: ZenteVelProfile
)
