/*
 * Reports playback progress through the view model's API client when run as a suspend coroutine
 * block. Position, duration, watched time and the finished flag are fixed at construction. The
 * series and episode ids are read when the block runs, and only in Episode mode. Any exception
 * inside the block is caught by runCatching, so the coroutine completes normally.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope

internal class EpisodeProgressSaver(
    private val viewModel: MainViewModel,
    private val streamId: String,
    private val m3uHash: String,
    private val itemId: String,
    private val positionMs: Int,
    private val durationMs: Int,
    private val totalWatchedMs: Int,
    private val finished: Boolean,
    private val playerState: PlayerState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Failures while saving progress are ignored.
        runCatching {
            val apiClient = viewModel.apiClient
            val seriesItemId = if (playerState.mode == PlaybackMode.Episode) {
                // Read from the current UI state when the block runs, not when the saver was
                // built.
                viewModel.uiState.value.seriesDetail.series?.id
            } else {
                null
            }
            val episodeId = if (playerState.mode == PlaybackMode.Episode) {
                playerState.currentEpisode?.id
            } else {
                null
            }
            // Outside Episode mode both seriesItemId and episodeId are sent as null.
            apiClient.updateProgress(
                streamId,
                m3uHash,
                itemId,
                positionMs,
                durationMs,
                totalWatchedMs,
                finished,
                null,
                seriesItemId,
                episodeId
            )
        }
    }
}
