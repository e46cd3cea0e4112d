/*
 * Links a person to catalog items; items defaults to empty when not passed.
 */
package software.brareza.vxplay.data.model

data class ZenteVelPersonAvailableContentResponse(
    val person: ZenteVelPersonSummary,
    val items: List<ZenteVelCatalogItem> = emptyList()
)
