/*
 * Refreshes the series detail screen. It fetches the content detail and the series data
 * concurrently, then merges both Result values into the view model's UI state in a single update.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelSeriesSeason

suspend fun CoroutineScope.refreshSeriesDetail(viewModel: MainViewModel, contentId: String, contentType: String, item: ZenteVelCatalogItem) {
    val detailDeferred = async { fetchContentDetail(viewModel, contentId, contentType, item) }
    val seriesDeferred = async { fetchSeriesDetail(viewModel, contentId, contentType, item) }

    val seriesWrapped = seriesDeferred.await()
    val detail = detailDeferred.await()

    viewModel._uiState.update { ui ->
        val seriesDetail = seriesWrapped.getOrNull()
        val autoSeason = seriesDetail?.seasons?.firstOrNull()?.seasonNum
        // A season the user already chose is kept. Otherwise the first listed season is used, and
        // the selection stays null when the series call failed or returned no seasons.
        val updatedDetail = ui.seriesDetail.copy(
            series = seriesDetail?.series ?: ui.seriesDetail.series,
            detail = detail.getOrNull(),
            seasons = seriesDetail?.seasons?.map { it.seasonNum } ?: emptyList(),
            episodes = seriesDetail?.episodes ?: emptyList(),
            selectedSeason = ui.seriesDetail.selectedSeason ?: autoSeason
        )
        // If both calls fail, the series error message is shown. A failed call also clears its
        // part: detail becomes null and seasons and episodes become empty, while the series keeps
        // its previous value.
        ui.copy(
            seriesDetail = updatedDetail,
            errorMessage = seriesWrapped.exceptionOrNull()?.message ?: detail.exceptionOrNull()?.message
        )
    }
}
