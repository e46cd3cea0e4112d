/*
 * Immutable data holder for a series view: catalog item, detail, season numbers, episodes and
 * season selection.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisodeDto

/**
 * Every field has a default, so SeriesDetailState() means nothing loaded, no season chosen,
 * returning to Home.
 */
data class SeriesDetailState(
  val series: ZenteVelCatalogItem? = null,
  val detail: ZenteVelContentDetailResponse? = null,
  val seasons: List<Int> = emptyList(),
  val episodes: List<ZenteVelSeriesEpisodeDto> = emptyList(),
  val selectedSeason: Int? = null,
  val returnScreen: AppScreen = AppScreen.Home,
  val loading: Boolean = false,
)
