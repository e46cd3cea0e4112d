/*
 * Refreshes the EPG for the live section on a timer. Every 60 seconds it takes up to 24 distinct
 * EPG-capable channels and launches a batch loader on the IO dispatcher. The section and the
 * channel list are checked only once, from the constructor values, so the loop runs until the
 * calling coroutine is cancelled.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import catalog.supportsEpg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveEpgRefresher(
    private val uiState: ViewerPlayUiState,
    private val channelState: LiveScreenState,
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val channels = channelState.channels
        // Returns at once unless the live section is showing and has channels; this check is not
        // repeated inside the loop.
        if (uiState.section != ViewerSection.Live || channels.isEmpty()) {
            return
        }
        // Refresh the live EPG once a minute while the live section is shown.
        while (true) {
            // The wait comes before the first refresh, and this suspending delay is where
            // cancellation stops the loop.
            delay(60000L)
            val username = viewModel.authToken
            // Rounds without an auth token are skipped, but the loop keeps waiting.
            if (username != null) {
                val providerId = viewModel.mutableUiState.value.host
                val epgChannels = channels
                    .filter { supportsEpg(it) }
                    .distinctBy { it.id }
                    .take(24)
                if (epgChannels.isNotEmpty()) {
                    // A stale cache is emptied and its timestamp zeroed before the new batch is
                    // requested.
                    if (isEpgCacheStale(viewModel, viewModel.epgFetchedAt)) {
                        viewModel.epgResponses.clear()
                        viewModel.epgBatchItems.clear()
                        viewModel.epgFetchedAt = 0L
                    }
                    // The batch is launched in viewModelScope, not in the caller's scope, so a
                    // batch that has already started outlives cancellation of this loop.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = LiveEpgBatchLoader(
                            viewModel,
                            providerId,
                            username,
                            epgChannels,
                            channelState.selectedChannelId,
                        ),
                    )
                }
            }
        }
    }
}
