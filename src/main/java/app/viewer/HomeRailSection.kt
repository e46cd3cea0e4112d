/*
 * Immutable value grouping a titled list of catalog items with its catalog type and an optional
 * category.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

data class HomeRailSection(
    val id: String,
    val title: String,
    val items: List<ZenteVelCatalogItem>,
    val catalogType: String,
    val category: ZenteVelCatalogCategory?,
)
