package software.brareza.vxplay.data.model

// Other names under which the code uses the catalog item, the episode and the cast person.
typealias ZenteVelMediaItem = ZenteVelCatalogItem
/**
 * A content item and a live channel are the catalog item class itself.
 */
typealias ZenteVelContentItem = ZenteVelCatalogItem
typealias ZenteVelLiveChannel = ZenteVelCatalogItem
typealias ZenteVelSeriesEpisodeDto = ZenteVelSeriesEpisode
typealias DoNotInlineOptionCall = ZenteVelCastPerson
