/*
 * Each alias is the same type as its target, so values pass between these names with no
 * conversion.
 */
package software.brareza.vxplay.data.model

// Other names under which the code uses the catalog item and the episode.
typealias ZenteVelMediaItem = ZenteVelCatalogItem
typealias ZenteVelContentItem = ZenteVelCatalogItem
typealias ZenteVelLiveChannel = ZenteVelCatalogItem
typealias ZenteVelSeriesEpisodeDto = ZenteVelSeriesEpisode
