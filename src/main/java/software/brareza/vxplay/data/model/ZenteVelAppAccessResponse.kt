/*
 * Holds the result of an access check: required ok and authorized flags plus optional host lists,
 * config version, variant, delivery, restrictions and policy.
 */
package software.brareza.vxplay.data.model

/**
 * Omitted lists default to empty, restrictions and policy default to default instances, and the
 * other optional fields default to null.
 */
data class ZenteVelAppAccessResponse(
    val ok: Boolean,
    val authorized: Boolean,
    val canonicalHost: String? = null,
    val requestHost: String? = null,
    val authorizedHosts: List<String> = emptyList(),
    val effectiveHosts: List<String> = emptyList(),
    val panelHosts: List<String> = emptyList(),
    val lineHosts: List<String> = emptyList(),
    val lineAllowedDomains: List<String> = emptyList(),
    val configVersion: String? = null,
    val restrictions: ZenteVelAppRestrictions = ZenteVelAppRestrictions(),
    val variant: ZenteVelAppVariant? = null,
    val delivery: ZenteVelAppDelivery? = null,
    val policy: ZenteVelAppPolicy = ZenteVelAppPolicy(),
)
