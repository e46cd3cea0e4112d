/*
 * Groups a catalog item with its metadata, cast and two related-title lists; only item and
 * metadata must be supplied.
 */
package software.brareza.vxplay.data.model

data class ZenteVelContentDetailResponse(
    val item: ZenteVelCatalogItem,
    val metadata: ZenteVelContentMetadata,
    val cast: List<ZenteVelCastPerson> = emptyList(),
    val related: ZenteVelRelatedCollection = ZenteVelRelatedCollection("Related for you"),
    val similar: ZenteVelRelatedCollection = ZenteVelRelatedCollection("Similar titles")
)
