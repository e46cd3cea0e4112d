/*
 * Starts the playback-info and EPG fetches concurrently in the caller's scope, then waits for both
 * and returns them as a pair with the playback info first.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

suspend fun CoroutineScope.loadPlaybackAndEpg(viewModel: MainViewModel, contentId: String, contentType: String, item: ZenteVelCatalogItem): Pair<Any?, Any?> {
    val playbackInfoDeferred = async { fetchPlaybackInfo(viewModel, contentId, contentType, item) }
    val epgDeferred = async { fetchEpgInfo(viewModel, contentId, contentType, item) }

    // Both async calls are started before either await, so the two fetches overlap.
    val playbackInfo = playbackInfoDeferred.await()
    val epgInfo = epgDeferred.await()

    return Pair(playbackInfo, epgInfo)
}
