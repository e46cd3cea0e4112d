/*
 * Carries two DNS restriction flags, and each defaults to false when unset.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppRestrictions(
    val restrictDnsByCreator: Boolean = false,
    val restrictDnsByLine: Boolean = false
)
