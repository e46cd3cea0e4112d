/*
 * Carries a package name, variant id and build family, all required.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppBootstrapRequest(
    val packageName: String,
    val variantId: String,
    val buildFamily: String,
)
