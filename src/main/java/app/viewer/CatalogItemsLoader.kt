/*
 * Fetches the catalog items of one collection through the view model's API client, using the
 * profile's auth token, unless loading is switched off.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse
import software.brareza.vxplay.data.model.ZenteVelLiveChannel

class CatalogItemsLoader(
    private val skipLoading: Boolean,
    private val viewModel: MainViewModel,
    private val collectionId: String,
    private val profile: ZenteVelEnterProfileResponse
) {
    suspend operator fun invoke(): List<ZenteVelLiveChannel> {
        // When skipping, no request is made and callers get an empty list.
        if (skipLoading) return emptyList()
        return viewModel.apiClient.fetchCatalogItems(
            collectionId,
            profile.authToken,
            24
        ).items
    }
}
