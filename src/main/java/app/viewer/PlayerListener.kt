/*
 * Mirrors ExoPlayer events into Compose state holders shared with the player screen. On each track
 * change it rebuilds the audio, subtitle and video quality lists. In manual mode with nothing
 * selected, it also pushes a video selection into the track selector. Playback state changes
 * record stall timing, spend automatic retries while buffering, and start the next episode once
 * when an episode ends. Errors go to a PlayerErrorHandler launched in the given scope, which reads
 * and writes many of the same holders.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.viewer.ViewerPlayHelpers.Companion.resumeEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerListener(
    val isPlaying: MutableState<Boolean>,
    val playbackState: MutableState<Int>,
    val selectionMode: MutableState<String>,
    val retryCount: MutableState<Int>,
    val autoNextCanceled: MutableState<Boolean>,
    val nextEpisodeStarted: MutableState<Boolean>,
    val statusMessage: MutableState<String>,
    val selectedVideoOptions: MutableState<List<VideoQualityOption>>,
    val videoOptions: MutableState<List<VideoQualityOption>>,
    val preferredHeight: MutableState<Int?>,
    val preferredBitrate: MutableState<Int?>,
    val tracks: MutableState<Tracks?>,
    val audioOptions: MutableState<List<AudioTrackOption>>,
    val subtitleOptions: MutableState<List<TextTrackOption>>,
    val stallStart: MutableLongState,
    val stallEnd: MutableLongState,
    val lastRetryTime: MutableLongState,
    val errorState: MutableLongState,
    val lastErrorTime: MutableLongState,
    val analytics: AnalyticsLogger,
    val exoPlayer: ExoPlayer,
    val state: PlayerStateMachine,
    val episodeNavigator: MainViewModel,
    val selectionSink: DefaultTrackSelector,
    val scope: CoroutineScope
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onTracksChanged(trackGroups: Tracks) {
        // The raw Tracks are stored unfiltered, while the lists below keep only supported tracks.
        tracks.value = trackGroups
        val trackGroupInfos = trackGroups.groups
        val audioGroups = trackGroupInfos.filter { it.type == C.TRACK_TYPE_AUDIO }
        // Fallback positions count the group among audio groups only and count both numbers from
        // one. Dropped unsupported tracks can leave gaps, such as 1-1 and 1-3.
        val audioOptionsList = audioGroups.flatMapIndexed { groupIndex, trackGroupInfo ->
            (0 until trackGroupInfo.length).mapNotNull { index ->
                if (!trackGroupInfo.isTrackSupported(index)) return@mapNotNull null
                val format = trackGroupInfo.getTrackFormat(index)
                val label = trackLanguageLabel(format.language)
                // A channel count of zero or less counts as unknown, and a suffix appears only
                // above stereo. For example, 6 channels with language label L gives "L • 6 ch".
                val channels = format.channelCount.takeIf { it > 0 }
                val baseLabel = buildString {
                    append(label ?: "Audio")
                    if (channels != null && channels > 2) {
                        append(" • ${channels} ch")
                    }
                    // Without a language label the position is appended. For example, the second
                    // track of the first audio group gives "Audio • 1-2".
                    if (label == null) {
                        append(" • ${groupIndex + 1}-${index + 1}")
                    }
                }
                AudioTrackOption(
                    label = baseLabel,
                    group = trackGroupInfo,
                    trackIndex = index
                )
            }
        }.let { candidates ->
            // Repeated labels get a numeric suffix: "Label (2)", "Label (3)", ...
            val seenLabels = LinkedHashSet<String>()
            // For example, labels A, A, A become A, A (2), A (3). The loop keeps counting up if a
            // generated name is already taken.
            candidates.map { option ->
                var uniqueLabel = option.label
                var suffix = 2
                while (!seenLabels.add(uniqueLabel)) {
                    uniqueLabel = "${option.label} ($suffix)"
                    suffix++
                }
                option.copy(label = uniqueLabel)
            }
        }
        audioOptions.value = audioOptionsList

        val textGroups = trackGroupInfos.filter { it.type == C.TRACK_TYPE_TEXT }
        val subtitleList = textGroups.flatMapIndexed { groupIndex, trackGroupInfo ->
            (0 until trackGroupInfo.length).mapNotNull { index ->
                if (!trackGroupInfo.isTrackSupported(index)) return@mapNotNull null
                val format = trackGroupInfo.getTrackFormat(index)
                val label = trackLanguageLabel(format.language)
                // The label comes from the language label first, then the first non-blank format
                // label, then a position such as "Subtitles 2-1".
                val formatLabel = format.labels.firstOrNull()?.value?.takeIf { it.isNotBlank() }
                val baseLabel = label ?: (formatLabel ?: "Subtitles ${groupIndex + 1}-${index + 1}")
                TextTrackOption(
                    label = baseLabel,
                    group = trackGroupInfo,
                    trackIndex = index
                )
            }
        }.let { candidates ->
            // Repeated labels get a numeric suffix: "Label (2)", "Label (3)", ...
            val seenLabels = LinkedHashSet<String>()
            candidates.map { option ->
                var uniqueLabel = option.label
                var suffix = 2
                while (!seenLabels.add(uniqueLabel)) {
                    uniqueLabel = "${option.label} ($suffix)"
                    suffix++
                }
                option.copy(label = uniqueLabel)
            }
        }
        subtitleOptions.value = subtitleList

        val videoGroups = trackGroupInfos.filter { it.type == C.TRACK_TYPE_VIDEO }
        // Video labels come only from height and bitrate, and values of zero or less become null.
        val allOptions = videoGroups.flatMap { groupInfo ->
            (0 until groupInfo.length).mapNotNull { index ->
                if (!groupInfo.isTrackSupported(index)) return@mapNotNull null
                val format = groupInfo.getTrackFormat(index)
                VideoQualityOption(
                    label = videoQualityLabel(format.height, format.bitrate),
                    height = format.height.takeIf { it > 0 },
                    bitrate = format.bitrate.takeIf { it > 0 },
                    group = groupInfo,
                    trackIndex = index
                )
            }
        }

        // Options with neither height nor bitrate are dropped, and duplicates by height:bitrate
        // keep the first one. The rest are sorted by height, then bitrate, both descending. For
        // example, 720/3000, 1080/5000 and 720/3000 leave 1080/5000, then 720/3000.
        val options = allOptions
            .filter { it.height != null || it.bitrate != null }
            .distinctBy { "${it.height ?: 0}:${it.bitrate ?: 0}" }
            .sortedWith(compareByDescending<VideoQualityOption> { it.height ?: 0 }.thenByDescending { it.bitrate ?: 0 })
        videoOptions.value = options
        // A selection is applied only when manual mode has none yet, so an existing selection is
        // not replaced on track refresh.
        if (selectionMode.value == "manual" && selectedVideoOptions.value.isEmpty()) {
            val targetHeight = preferredHeight.value
            val targetBitrate = preferredBitrate.value
            val matchingOption = findMatchingOption(options, targetHeight, targetBitrate)
            if (matchingOption != null) {
                applyVideoSelection(selectionSink, matchingOption)
            } else if (options.isNotEmpty()) {
                // If no option matches, the top option is chosen and the preferences are
                // overwritten, so later refreshes match it. The change is logged as manual.
                val safeOption = options.first()
                preferredHeight.value = safeOption.height
                preferredBitrate.value = safeOption.bitrate
                analytics.logQualityChange("manual", safeOption.height, safeOption.bitrate)
                applyVideoSelection(selectionSink, safeOption)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        this.playbackState.value = playbackState
        when (playbackState) {
            // Reaching READY clears the stall start and stamps the stall end with the wall-clock
            // time in milliseconds.
            Player.STATE_READY -> {
                stallStart.longValue = 0L
                stallEnd.longValue = System.currentTimeMillis()
            }
        }
        // In auto mode, each entry into buffering starts a stall and spends one retry if any
        // remain. For example, a count of 2 becomes 1 and level 1 is applied; at 0 nothing is
        // applied.
        if (selectionMode.value == "auto" && playbackState == Player.STATE_BUFFERING) {
            stallStart.longValue = System.currentTimeMillis()
            if (retryCount.value > 0) {
                retryCount.value -= 1
                updateTimestamp(lastRetryTime, stallStart.longValue)
                applyAutoRetryLevel(selectionSink, retryCount.value)
            }
        }
        // Auto-next needs ENDED in episode mode with a next episode, not canceled and not already
        // started. The flag set below stops a repeated ENDED from starting it twice.
        if (playbackState == Player.STATE_ENDED &&
            state.mode == PlaybackMode.Episode &&
            state.nextEpisode != null &&
            autoNextCanceled.value != true &&
            nextEpisodeStarted.value != true
        ) {
            nextEpisodeStarted.value = true
            statusMessage.value = "Starting next episode"
            episodeNavigator.resumeEpisode()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // A new handler is built for each error, and handleError runs asynchronously, so this
        // callback returns before any recovery.
        val errorHandler = PlayerErrorHandler(
            state = state,
            error = error,
            exoPlayer = exoPlayer,
            selectionSink = selectionSink,
            errorState = errorState,
            lastErrorTime = lastErrorTime,
            stallStart = stallStart,
            statusMessage = statusMessage,
            selectionMode = selectionMode,
            retryCount = retryCount,
            lastRetryTime = lastRetryTime,
            selectedVideoOptions = selectedVideoOptions,
            videoOptions = videoOptions,
            preferredHeight = preferredHeight,
            preferredBitrate = preferredBitrate
        )
        scope.launch { errorHandler.handleError() }
    }

}
