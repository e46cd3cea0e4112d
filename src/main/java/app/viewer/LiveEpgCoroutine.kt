/*
 * Memoizes live EPG responses in the view model's moviesById map keyed by item.id; a miss fetches
 * through getLiveEpg and stores the result.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse

suspend fun LiveEpgCoroutine(
    repository: MainViewModel,
    item: ZenteVelCatalogItem,
    channelKey: String,
    dateKey: String,
): ZenteVelLiveEpgResponse {
    // The key is item.id alone, so a later call with another dateKey or channelKey gets the
    // response cached first.
    val cached = repository.moviesById[item.id] as ZenteVelLiveEpgResponse?
    if (cached != null) return cached
    val epg = repository.apiClient.getLiveEpg(channelKey, dateKey, item.id) as ZenteVelLiveEpgResponse
    repository.moviesById[item.id] = epg
    return epg
}
