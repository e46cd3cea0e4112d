/*
 * Loads the live, Vod and series collections for one bundle at the same time and returns them as a
 * Triple in that order.
 */
package app.viewer

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun loadCollections(
    viewModel: MainViewModel,
    apiBaseUrl: String,
    apiKey: String,
    bundleId: String
) = coroutineScope {
    // All three requests run concurrently and are awaited in order.
    val liveDeferred = async {
        LiveCollectionLoader(
            viewModel,
            apiBaseUrl,
            apiKey,
            bundleId
        )
    }
    val vodDeferred = async {
        VodCollectionLoader(
            viewModel,
            apiBaseUrl,
            apiKey,
            bundleId
        )
    }
    val seriesDeferred = async {
        FetchSeriesCatalog(
            viewModel,
            apiBaseUrl,
            apiKey,
            bundleId
        )
    }
    // Because the work runs inside coroutineScope, an exception from any loader cancels the other
    // two and is rethrown from loadCollections.
    Triple(
        liveDeferred.await(),
        vodDeferred.await(),
        seriesDeferred.await()
    )
}
