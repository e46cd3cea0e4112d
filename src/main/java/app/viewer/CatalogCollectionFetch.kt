/*
 * Fetches catalog items for a profile, or returns an empty list without any network call when
 * skipFetch is set.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse

private class CatalogCollectionFetch(
    private val skipFetch: Boolean,
    private val repository: MainViewModel,
    private val profileId: String,
    private val profileResponse: ZenteVelEnterProfileResponse,
) {
    suspend fun run(): List<ZenteVelCatalogItem> {
        val items = if (skipFetch) {
            emptyList()
        } else {
            // Requests page 60 of favorites and keeps only its items; a failure of this call
            // propagates out of run.
            repository.apiClient.fetchFavorites(
                authToken = profileId,
                userPassword = profileResponse.authToken,
                page = 60,
            ).items
        }
        return items
    }
}
