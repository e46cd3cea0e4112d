package app.viewer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * Ties one player listener, sharing all these states, to the lifetime of the composition that runs
 * this effect.
 */
private class PlayerDisposableEffect(
    private val playbackState: MutableState<Int>,
    private val statusMessage: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val selectedVideoOptions: MutableState<String?>,
    private val videoOptions: MutableState<List<PlayerToolbarControls>>,
    private val preferredHeight: MutableState<Int?>,
    private val preferredBitrate: MutableState<Int?>,
    private val tracks: MutableState<List<String>>,
    private val audioOptions: MutableState<List<String>>,
    private val subtitleOptions: MutableState<List<String>>,
    private val state: MutableState<*>,
    private val selectionMode: MutableState<Int?>,
    private val retryCount: MutableState<Int>,
    private val isEpisodeEnding: MutableState<String?>,
    private val position: MutableLongState,
    private val lastErrorTime: MutableLongState,
    private val stallStart: MutableLongState,
    private val stallEnd: MutableLongState,
    private val lastRetryTime: MutableLongState,
    private val analytics: AnalyticsLogger,
    private val player: ExoPlayer,
    private val request: MediaItemState,
    private val viewModel: MainViewModel,
    private val playerStateHolder: PlayerState,
    private val scope: CoroutineScope
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val listener = PlayerListener(
            playbackState,
            statusMessage,
            errorState,
            selectedVideoOptions,
            videoOptions,
            preferredHeight,
            preferredBitrate,
            tracks,
            audioOptions,
            subtitleOptions,
            state,
            selectionMode,
            retryCount,
            isEpisodeEnding,
            position,
            lastErrorTime,
            stallStart,
            stallEnd,
            lastRetryTime,
            analytics,
            player,
            request,
            viewModel,
            playerStateHolder,
            scope
        )
        // The listener is added before the reporter is built, and the reporter is handed the same
        // listener, which lets disposal reach it.
        player.addListener(listener)
        return PlaybackProgressReporter(player, request, viewModel, listener)
    }
}
