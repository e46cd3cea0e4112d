/*
 * Groups one series item with its seasons and episodes, which both default to empty lists.
 */
package software.brareza.vxplay.data.model

data class ZenteVelSeriesDetailResponse(
    val series: ZenteVelCatalogItem,
    val seasons: List<ZenteVelSeriesSeason> = emptyList(),
    val episodes: List<ZenteVelSeriesEpisode> = emptyList()
)
