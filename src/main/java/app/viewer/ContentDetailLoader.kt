package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse

/**
 * Any exception from the detail fetch is wrapped in a failed Result instead of thrown.
 */
internal suspend fun loadContentDetail(
    viewModel: MainViewModel,
    apiBaseUrl: String,
    apiKey: String,
    catalogItem: ZenteVelCatalogItem
): Result<ZenteVelContentDetailResponse> {
    return try {
        val response = viewModel.apiClient.fetchContentDetail(
            apiBaseUrl,
            apiKey,
            catalogItem.type,
            catalogItem.id
        )
        Result.success(response)
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
