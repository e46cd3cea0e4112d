/*
 * Holds one optional showcase mode string, which is null unless supplied.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppPolicyHome(
    val showcaseMode: String? = null
)
