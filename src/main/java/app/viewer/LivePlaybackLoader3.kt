/*
 * Fetches live playback info for a catalog item using the user token and device id, stores the
 * result in the view model's streamsById under the item id, and returns it.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

suspend fun livePlaybackLoader3(
    repository: MainViewModel,
    userToken: String,
    deviceId: String,
    catalogItem: ZenteVelCatalogItem
): ZenteVelLivePlaybackInfo {
    val itemId = catalogItem.id
    val playbackInfo = repository.apiClient.fetchLivePlaybackInfo(userToken, deviceId, itemId)

    repository.streamsById[itemId] = playbackInfo
    return playbackInfo
}
