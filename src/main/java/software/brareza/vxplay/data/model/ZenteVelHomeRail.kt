/*
 * One home rail: id, title, optional catalog and category tags, and items defaulting to empty.
 */
package software.brareza.vxplay.data.model

data class ZenteVelHomeRail(
    val id: String,
    val title: String,
    val type: String? = null,
    val catalogType: String? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val items: List<ZenteVelCatalogItem> = emptyList(),
)
