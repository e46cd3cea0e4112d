/*
 * Holds a list of catalog items, empty unless items are given.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCatalogCollectionResponse(
    val items: List<ZenteVelCatalogItem> = emptyList()
)
