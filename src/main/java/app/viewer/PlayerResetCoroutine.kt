package app.viewer

import kotlinx.coroutines.CoroutineScope

class PlayerResetCoroutine(
    private val retryState: PlaybackRetryState,
    private val viewModel: MainViewModel
) {
    /**
     * Does nothing once retries are stopped or the attempt count has reached maxAttempts.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Retry only while not stopped and attempts remain.
        if (!retryState.stopped && retryState.attempt < retryState.maxAttempts) {
            viewModel.retryPlayback(false)
        }
    }
}
