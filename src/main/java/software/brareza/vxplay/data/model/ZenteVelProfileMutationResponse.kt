/*
 * Wraps exactly one profile, which is required and non-null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelProfileMutationResponse(
    val profile: ZenteVelProfile
)
