/*
 * Holds a titled group of catalog items; the item list defaults to empty.
 */
package software.brareza.vxplay.data.model

data class ZenteVelRelatedCollection(
    val title: String,
    val items: List<ZenteVelCatalogItem> = emptyList()
)
