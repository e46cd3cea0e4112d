/*
 * Home payload: an optional featured item above rails, empty by default.
 */
package software.brareza.vxplay.data.model

data class ZenteVelHomeResponse(
    val featured: ZenteVelCatalogItem? = null,
    val rails: List<ZenteVelHomeRail> = emptyList(),
)
