/*
 * Groups three required strings for a variant, none of which has a default.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppVariant(
    val variantId: String,
    val packageName: String,
    val buildFamily: String
)
