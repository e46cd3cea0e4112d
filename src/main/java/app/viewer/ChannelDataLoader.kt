package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class ChannelDataLoader(
    private val viewModel: MainViewModel,
    private val streamId: String,
    private val mediaId: String,
    private val item: ZenteVelCatalogItem?
) {
    // Starts both loads in parallel and waits for the playback result first, then the guide result.
    suspend operator fun invoke(scope: CoroutineScope): Pair<Any?, Any?> {
        // Both loads are started before either await, so they run at the same time; a failure in
        // either propagates through its await.
        val playbackDeferred = scope.async { LivePlaybackLoader3(viewModel, streamId, mediaId, item)(this) }
        val epgDeferred = scope.async { LiveEpgCoroutine(viewModel, streamId, mediaId, item)(this) }
        return playbackDeferred.await() to epgDeferred.await()
    }
}
