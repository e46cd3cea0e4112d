/*
 * Disposable effect body that connects an ExoPlayer to the player screen's Compose state. Each run
 * builds one PlayerListener over all the shared MutableState and MutableLongState holders, the
 * track selector and the coroutine scope, and registers it on the player. It then returns a
 * PlaybackProgressReporter, which receives the player, request, view model and that same listener,
 * as the effect's result. Compose calls dispose on that result when the effect leaves composition
 * or restarts, before the next run registers a new listener.
 */
package app.viewer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import kotlinx.coroutines.CoroutineScope

internal class PlayerDisposableEffect(
    private val isPlaying: MutableState<Boolean>,
    private val playbackState: MutableState<Int>,
    private val selectionMode: MutableState<String>,
    private val retryCount: MutableState<Int>,
    private val autoNextCanceled: MutableState<Boolean>,
    private val nextEpisodeStarted: MutableState<Boolean>,
    private val statusMessage: MutableState<String>,
    private val selectedVideoOptions: MutableState<List<VideoQualityOption>>,
    private val videoOptions: MutableState<List<VideoQualityOption>>,
    private val preferredHeight: MutableState<Int?>,
    private val preferredBitrate: MutableState<Int?>,
    private val tracks: MutableState<Tracks?>,
    private val audioOptions: MutableState<List<AudioTrackOption>>,
    private val subtitleOptions: MutableState<List<TextTrackOption>>,
    private val stallStart: MutableLongState,
    private val stallEnd: MutableLongState,
    private val lastRetryTime: MutableLongState,
    private val errorState: MutableLongState,
    private val lastErrorTime: MutableLongState,
    private val analytics: AnalyticsLogger,
    private val player: ExoPlayer,
    private val request: MediaItemState,
    private val viewModel: MainViewModel,
    private val trackSelector: DefaultTrackSelector,
    private val scope: CoroutineScope
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // A new listener is created on every run, so each restart of the effect registers a
        // separate instance.
        val listener = PlayerListener(
            isPlaying,
            playbackState,
            selectionMode,
            retryCount,
            autoNextCanceled,
            nextEpisodeStarted,
            statusMessage,
            selectedVideoOptions,
            videoOptions,
            preferredHeight,
            preferredBitrate,
            tracks,
            audioOptions,
            subtitleOptions,
            stallStart,
            stallEnd,
            lastRetryTime,
            errorState,
            lastErrorTime,
            analytics,
            player,
            request,
            viewModel,
            trackSelector,
            scope
        )
        // The listener is registered before the result is returned, so player callbacks can update
        // the shared states from this point on.
        player.addListener(listener)
        // The reporter, not this class, is the object Compose disposes for this registration.
        return PlaybackProgressReporter(player, request, viewModel, listener)
    }
}
