/*
 * Groups general and home policy, each defaulting to its own default instance.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppPolicy(
    val general: ZenteVelAppPolicyGeneral = ZenteVelAppPolicyGeneral(),
    val home: ZenteVelAppPolicyHome = ZenteVelAppPolicyHome(),
)
