/*
 * Fetches the cast for a catalog item, keeps at most the first nine people, stores them under
 * cacheKey in the view model's episodesById map and starts image prefetching. Any Throwable thrown
 * along the way, including cancellation, is returned as a failed Result instead of being thrown.
 */
package app.viewer

import android.app.Application
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

internal suspend fun loadCastCollection(
    viewModel: MainViewModel,
    apiBaseUrl: String,
    apiKey: String,
    catalogItem: ZenteVelCatalogItem,
    application: Application,
    cacheKey: String
): Result<List<software.brareza.vxplay.data.model.ZenteVelCastPerson>> {
    return try {
        val response = viewModel.apiClient.fetchContentCast(
            apiBaseUrl,
            apiKey,
            catalogItem.type,
            catalogItem.id
        )
        val items = response.items.take(9)
        viewModel.episodesById[cacheKey] = items
        prefetchCastImages(viewModel, application, items, true)
        Result.success(items)
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
