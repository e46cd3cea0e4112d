/*
 * Wraps a list of catalog categories, which is empty when none are given.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCategoriesResponse(
    val items: List<ZenteVelCatalogCategory> = emptyList()
)
