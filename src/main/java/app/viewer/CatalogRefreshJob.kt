/*
 * Runs a LivePreviewLoader with this job's arguments passed through unchanged.
 */
package app.viewer

import kotlinx.coroutines.coroutineScope

private class CatalogRefreshJob(
    private val collectionId: Int,
    private val repository: MainViewModel,
    private val profileId: String,
    private val secondaryToken: String,
    private val forceRefresh: Boolean,
) {
    suspend fun run() {
        // run suspends until the loader finishes, and an exception from the loader propagates to
        // the caller.
        coroutineScope {
            LivePreviewLoader(
                collectionId = collectionId,
                repository = repository,
                profileId = profileId,
                secondaryToken = secondaryToken,
                forceRefresh = forceRefresh,
            ).run()
        }
    }
}
