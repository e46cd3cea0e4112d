/*
 * Turns remote-control key presses into changes to the viewer's player, track selector and
 * on-screen menus, and returns whether each key was used. Nearly all UI state lives in Compose
 * MutableState holders passed in from outside, so a key press only flips flags, moves list indexes
 * or calls the player, and whatever reads those holders redraws. Keys go first to an open list
 * menu (subtitles, then audio, then quality, then catalog) and otherwise drive the panel row, the
 * live control row and seeking. A menu is opened by Enter on its panel and closed by Left, Back or
 * a choice.
 */
package app.viewer

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Plain values such as qualities, dvrWindowSize, autoNextEnabled and isFavorited stay as they were
 * when the handler was built, while every MutableState field is shared with its creator and is
 * read and written on each key. The info, quality, audio and subtitle panel flags mark which item
 * of the panel row has focus, and the matching menu flag marks that its option list is open over
 * that panel.
 */
class PlayerKeyHandler(
    val trackSelector: DefaultTrackSelector,
    val qualities: List<QualityItem>,
    val analytics: AnalyticsLogger,
    val player: ExoPlayer,
    val mediaState: MediaItemState,
    val catalogEnabled: Boolean,
    val favorites: MainViewModel,
    val liveWindow: Boolean,
    val dvrWindowSize: Int,
    val autoNextEnabled: Boolean,
    val isFavorited: Boolean,
    val seekEnabled: Boolean,
    val subtitleMenuOpen: MutableState<Boolean>,
    val subtitleTracks: MutableState<List<SubtitleTrack>>,
    val subtitleSelection: MutableState<Int>,
    val subtitlePanelVisible: MutableState<Boolean>,
    val statusText: MutableState<String>,
    val audioMenuOpen: MutableState<Boolean>,
    val audioTracks: MutableState<List<AudioTrackItem>>,
    val audioSelection: MutableState<Int>,
    val audioPanelVisible: MutableState<Boolean>,
    val qualityMenuOpen: MutableState<Boolean>,
    val qualitySelection: MutableState<Int>,
    val qualityPanelVisible: MutableState<Boolean>,
    val qualityMode: MutableState<String>,
    val qualityLevel: MutableState<Int>,
    val lastQualityChangeTime: MutableLongState,
    val selectedBitrate: MutableState<Int?>,
    val selectedHeight: MutableState<Int?>,
    val catalogMenuOpen: MutableState<Boolean>,
    val catalogIndex: MutableState<Int>,
    val catalogVisible: MutableState<Boolean>,
    val infoPanelOpen: MutableState<Boolean>,
    val liveOffsetIndex: MutableState<Int>,
    val autoNextCanceled: MutableState<Boolean>,
    val nextEpisodeStarted: MutableState<Boolean>,
    val trackInfoState: MutableState<Tracks?>
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        // The platform key code is taken from the native event and wrapped in a Compose Key in
        // each branch below, so keys are compared against Key constants.
        val ev = keyEvent.nativeKeyEvent
        // Only key-down events are handled
        if (keyEvent.type != KeyEventType.KeyDown) return false

        // Branches are tried top to bottom, so an open subtitle menu wins over audio, audio over
        // quality, and so on. A menu flag that is set while its list is too short (no subtitles,
        // one audio track) or while catalogs are disabled is passed over, and the key reaches the
        // last branch.
        return when {
            subtitleMenuOpen.value && subtitleTracks.value.isNotEmpty() -> {
                // Row 0 is "Subtitles off" and rows 1..size map to subtitleTracks[selection - 1],
                // so there are size + 1 rows; with 3 tracks the selection runs 0..3.
                val optionsCount = subtitleTracks.value.size
                val code = Key(ev.keyCode)
                // Every key not listed here is still consumed while the list is open, so playback
                // keys cannot act behind it.
                when {
                    code == Key.DirectionUp -> {
                        subtitleSelection.value = (subtitleSelection.value - 1).coerceAtLeast(0)
                        true
                    }
                    code == Key.DirectionDown -> {
                        // Clamping to size rather than lastIndex keeps the extra "off" row
                        // counted: with 3 tracks, Down from 3 stays at 3, which is the third
                        // track.
                        subtitleSelection.value = (subtitleSelection.value + 1).coerceAtMost(optionsCount)
                        true
                    }
                    // Closing the list leaves its panel focused, so the next Enter reopens it.
                    code == Key.DirectionLeft || code == Key.Back -> {
                        subtitleMenuOpen.value = false
                        subtitlePanelVisible.value = true
                        true
                    }
                    code == Key.DirectionCenter ||
                            code == Key.Enter ||
                            code == Key.NumPadEnter -> {
                        if (subtitleSelection.value == 0) {
                            val builder = trackSelector.buildUponParameters()
                            // Off disables the text track type and drops any text override in one
                            // parameter update, so no subtitle track stays selected.
                            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                            builder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            trackSelector.setParameters(builder.build())
                            statusText.value = "Subtitles off"
                        } else {
                            // An index with no track does nothing here, but the menu and panel are
                            // still closed below.
                            subtitleTracks.value.getOrNull(subtitleSelection.value - 1)?.let { sub ->
                                trackSelector.selectSubtitle(sub)
                                statusText.value = "Subtitles • ${sub.label}"
                            }
                        }
                        // After a choice both flags are cleared, so focus leaves the panel row
                        // instead of returning to the subtitle panel as Left and Back do.
                        subtitleMenuOpen.value = false
                        subtitlePanelVisible.value = false
                        true
                    }
                    else -> true
                }
            }

            // The audio list only takes keys when there are at least two tracks. It has no off
            // row, so the selection indexes audioTracks directly from 0 to lastIndex.
            audioMenuOpen.value && audioTracks.value.size > 1 -> {
                val code = Key(ev.keyCode)
                when {
                    code == Key.DirectionUp -> {
                        audioSelection.value = (audioSelection.value - 1).coerceAtLeast(0)
                        true
                    }
                    code == Key.DirectionDown -> {
                        audioSelection.value = (audioSelection.value + 1).coerceAtMost(audioTracks.value.lastIndex)
                        true
                    }
                    code == Key.DirectionLeft || code == Key.Back -> {
                        audioMenuOpen.value = false
                        audioPanelVisible.value = true
                        true
                    }
                    code == Key.DirectionCenter ||
                            code == Key.Enter ||
                            code == Key.NumPadEnter -> {
                        // Enter applies the highlighted track and closes menu and panel whether or
                        // not an item was found; with two tracks and selection 1 the second track
                        // is chosen.
                        audioTracks.value.getOrNull(audioSelection.value)?.let { track ->
                            trackSelector.selectAudioTrack(track)
                            statusText.value = "Audio • ${track.label}"
                        }
                        audioMenuOpen.value = false
                        audioPanelVisible.value = false
                        true
                    }
                    else -> true
                }
            }

            // This branch does not require qualities to be non-empty. Row 0 is automatic quality
            // and rows 1..qualities.size map to qualities[selection - 1]; with an empty list Down
            // stays at 0, so only auto can be chosen.
            qualityMenuOpen.value -> {
                val code = Key(ev.keyCode)
                when {
                    code == Key.DirectionUp -> {
                        qualitySelection.value = (qualitySelection.value - 1).coerceAtLeast(0)
                        true
                    }
                    code == Key.DirectionDown -> {
                        // Down stops at qualities.size, the row of the last quality.
                        qualitySelection.value = (qualitySelection.value + 1).coerceAtMost(qualities.size)
                        true
                    }
                    code == Key.DirectionLeft || code == Key.Back -> {
                        qualityMenuOpen.value = false
                        qualityPanelVisible.value = true
                        true
                    }
                    code == Key.DirectionCenter ||
                            code == Key.Enter ||
                            code == Key.NumPadEnter -> {
                        val selection = qualitySelection.value
                        val sessionId = mediaState.sessionId
                        // Auto resets the adaptive level to 1, records the change time, applies
                        // that level to the track selector and then restarts the main stream URL
                        // under the same session id, so the level is set before the stream
                        // reloads.
                        if (selection == 0) {
                            qualityMode.value = "auto"
                            qualityMenuOpen.value = false
                            qualityPanelVisible.value = false
                            analytics.logQualityChoice("auto", null, null)
                            qualityLevel.value = 1
                            lastQualityChangeTime.longValue = System.currentTimeMillis()
                            trackSelector.applyQualityLevel(qualityLevel.value)
                            player.playStream(mediaState.streamUrl, sessionId)
                            statusText.value = "Quality auto"
                        } else {
                            // A manual row stores its bitrate and height so that reopening the
                            // menu can highlight it again. A quality with its own playlist URL is
                            // played as a separate stream, otherwise it goes to
                            // trackSelector.selectQuality. If the index has no item nothing
                            // changes and the menu stays open.
                            qualities.getOrNull(qualitySelection.value - 1)?.let { item ->
                                qualityMode.value = "manual"
                                selectedBitrate.value = item.bitrate
                                selectedHeight.value = item.height
                                qualityMenuOpen.value = false
                                qualityPanelVisible.value = false
                                analytics.logQualityChoice("manual", item.bitrate, item.height)
                                val playlist = item.playlistUrl
                                if (playlist != null) {
                                    player.playStream(playlist, sessionId)
                                } else {
                                    trackSelector.selectQuality(item)
                                }
                                statusText.value = "Quality ${item.label}"
                            }
                        }
                        true
                    }
                    else -> true
                }
            }

            // The catalog list only takes keys when catalogs are enabled. Unlike the other menus
            // it returns false for keys it does not handle, reporting them as unused.
            catalogMenuOpen.value && catalogEnabled -> {
                val currentId = mediaState.currentItemId
                val code = Key(ev.keyCode)
                when {
                    code == Key.DirectionUp -> {
                        catalogIndex.value = (catalogIndex.value - 1).coerceAtLeast(0)
                        catalogVisible.value = true
                        true
                    }
                    code == Key.DirectionDown -> {
                        // The inner coerceAtLeast(0) keeps the upper bound from being -1 on an
                        // empty catalog, which would pull the index below zero; with 10 items the
                        // index stops at 9.
                        catalogIndex.value = (catalogIndex.value + 1)
                            .coerceAtMost((mediaState.catalogItems.lastIndex).coerceAtLeast(0))
                        catalogVisible.value = true
                        true
                    }
                    code == Key.DirectionLeft || code == Key.Back -> {
                        catalogMenuOpen.value = false
                        catalogVisible.value = true
                        true
                    }
                    code == Key.DirectionCenter ||
                            code == Key.Enter ||
                            code == Key.NumPadEnter -> {
                        // Picking the item that is already current only keeps the catalog visible.
                        // A different item, or any item when nothing is current, is opened through
                        // favorites.openCatalogItem, and the menu is left open.
                        mediaState.catalogItems.getOrNull(catalogIndex.value)?.let { item ->
                            if (currentId == null || item.getId() != currentId) {
                                statusText.value = item.getTitle()
                                favorites.openCatalogItem(item.getId())
                            }
                            catalogVisible.value = true
                        }
                        true
                    }
                    else -> false
                }
            }

            else -> {
                // No menu took the key, so it now drives the panel row, the live control row and
                // seeking.
                val currentId = mediaState.currentItemId
                val code = Key(ev.keyCode)
                val contentType = mediaState.contentType
                when {
                    code == Key.DirectionUp -> {
                        catalogVisible.value = true
                        val isLiveStream = contentType == ConnectionInfo.Live
                        val live = isLiveStream && liveWindow
                        // Menu flags are counted here because they can still be true after their
                        // branch above was skipped, for example subtitleMenuOpen with an empty
                        // track list.
                        val anyPanelOpen =
                            infoPanelOpen.value ||
                                    qualityPanelVisible.value ||
                                    audioPanelVisible.value ||
                                    subtitlePanelVisible.value ||
                                    qualityMenuOpen.value ||
                                    audioMenuOpen.value ||
                                    subtitleMenuOpen.value ||
                                    catalogMenuOpen.value

                        // On live streams, up moves the focus back along the control row
                        if (live && !anyPanelOpen && liveOffsetIndex.value > 0) {
                            liveOffsetIndex.value = liveOffsetIndex.value - 1
                            return true
                        }

                        // From the quality panel, Up opens its list when there are qualities. From
                        // the info panel the quality expression is false, so only the audio and
                        // subtitle state is cleared and the info panel stays focused.
                        if (qualityPanelVisible.value || infoPanelOpen.value) {
                            audioMenuOpen.value = false
                            subtitleMenuOpen.value = false
                            audioPanelVisible.value = false
                            subtitlePanelVisible.value = false
                            qualityMenuOpen.value = qualityPanelVisible.value && qualities.isNotEmpty()
                        } else {
                            // From anywhere else, Up clears every panel and menu and focuses the
                            // info panel, the left end of the panel row.
                            qualityMenuOpen.value = false
                            qualityPanelVisible.value = false
                            audioMenuOpen.value = false
                            subtitleMenuOpen.value = false
                            audioPanelVisible.value = false
                            subtitlePanelVisible.value = false
                            infoPanelOpen.value = true
                        }
                        true
                    }

                    code == Key.DirectionDown -> {
                        qualityMenuOpen.value = false
                        audioMenuOpen.value = false
                        subtitleMenuOpen.value = false
                        // On live streams with a DVR window, Down moves the control-row focus
                        // forward instead of touching the panel row. The index stops at
                        // dvrWindowSize - 1, so with a size of 5 it reaches 4, and with a size of
                        // 0 or 1 it never moves.
                        if (contentType == ConnectionInfo.Live && liveWindow) {
                            infoPanelOpen.value = false
                            qualityPanelVisible.value = false
                            audioPanelVisible.value = false
                            subtitlePanelVisible.value = false
                            if (liveOffsetIndex.value < dvrWindowSize - 1) {
                                liveOffsetIndex.value = liveOffsetIndex.value + 1
                            }
                            catalogVisible.value = true
                            return true
                        }
                        infoPanelOpen.value = false
                        qualityPanelVisible.value = false
                        audioPanelVisible.value = false
                        subtitlePanelVisible.value = false
                        // Outside that live case, Down clears the panel row; the catalog is shown
                        // for on-demand content and hidden for a live stream without a window.
                        catalogVisible.value = contentType != ConnectionInfo.Live
                        true
                    }

                    code == Key.DirectionLeft -> {
                        // Left closes the innermost open menu or panel first
                        if (subtitleMenuOpen.value) {
                            subtitleMenuOpen.value = false
                            subtitlePanelVisible.value = true
                            return true
                        }
                        if (audioMenuOpen.value) {
                            audioMenuOpen.value = false
                            audioPanelVisible.value = true
                            return true
                        }
                        if (qualityMenuOpen.value) {
                            qualityMenuOpen.value = false
                            qualityPanelVisible.value = true
                            return true
                        }
                        if (catalogMenuOpen.value) {
                            catalogMenuOpen.value = false
                            return true
                        }
                        // Panels run info, quality, audio, subtitle, and Left steps back to the
                        // nearest earlier one with content: audio needs more than one track and
                        // quality a non-empty list, with info as the fallback.
                        if (subtitlePanelVisible.value) {
                            subtitlePanelVisible.value = false
                            if (audioTracks.value.size > 1) {
                                audioPanelVisible.value = true
                            } else if (qualities.isNotEmpty()) {
                                qualityPanelVisible.value = true
                            } else {
                                infoPanelOpen.value = true
                            }
                            return true
                        }
                        if (audioPanelVisible.value) {
                            audioPanelVisible.value = false
                            if (qualities.isNotEmpty()) {
                                qualityPanelVisible.value = true
                            } else {
                                infoPanelOpen.value = true
                            }
                            return true
                        }
                        if (qualityPanelVisible.value) {
                            qualityPanelVisible.value = false
                            infoPanelOpen.value = true
                            return true
                        }
                        // The info panel is the left end of the row, so Left is consumed there and
                        // nothing changes.
                        if (infoPanelOpen.value) {
                            return true
                        }
                        // With auto-next enabled and no panel focused, Left only cancels
                        // auto-next. autoNextEnabled is fixed for this handler, so in that case
                        // Left never reaches the live or seek steps below.
                        if (autoNextEnabled) {
                            autoNextCanceled.value = true
                            catalogVisible.value = true
                            statusText.value = "Auto-next canceled"
                            return true
                        }
                        // On live streams Left moves the control-row focus back one slot, stopping
                        // at 0. Unlike Up and Down it does not check liveWindow.
                        if (contentType == ConnectionInfo.Live) {
                            catalogVisible.value = true
                            infoPanelOpen.value = false
                            qualityPanelVisible.value = false
                            audioPanelVisible.value = false
                            subtitlePanelVisible.value = false
                            liveOffsetIndex.value = (liveOffsetIndex.value - 1).coerceAtLeast(0)
                            return true
                        }
                        catalogVisible.value = true
                        infoPanelOpen.value = false
                        qualityPanelVisible.value = false
                        audioPanelVisible.value = false
                        subtitlePanelVisible.value = false
                        // The 30-second step back stops at the start: from 12000 ms the target is
                        // 0, and from 95000 ms it is 65000 ms.
                        val target = (player.currentPosition - 30000L).coerceAtLeast(0L)
                        player.seekTo(target)
                        statusText.value = "-30s"
                        true
                    }

                    code == Key.DirectionRight -> {
                        // Right moves the focus to the next panel that has content
                        if (infoPanelOpen.value) {
                            if (qualities.isNotEmpty()) {
                                infoPanelOpen.value = false
                                qualityPanelVisible.value = true
                                return true
                            }
                            if (audioTracks.value.size > 1) {
                                infoPanelOpen.value = false
                                audioPanelVisible.value = true
                                return true
                            }
                            if (subtitleTracks.value.isNotEmpty()) {
                                infoPanelOpen.value = false
                                subtitlePanelVisible.value = true
                                return true
                            }
                        }
                        // A panel only passes focus on while its own list is closed. The quality
                        // panel has no wrap to info, so with no audio or subtitle content the key
                        // falls through to seeking.
                        if (qualityPanelVisible.value && !qualityMenuOpen.value) {
                            if (audioTracks.value.size > 1) {
                                qualityPanelVisible.value = false
                                audioPanelVisible.value = true
                                return true
                            }
                            if (subtitleTracks.value.isNotEmpty()) {
                                qualityPanelVisible.value = false
                                subtitlePanelVisible.value = true
                                return true
                            }
                        }
                        // The audio and subtitle panels wrap around to the info panel, so repeated
                        // Right cycles through the row.
                        if (audioPanelVisible.value && !audioMenuOpen.value) {
                            if (subtitleTracks.value.isNotEmpty()) {
                                audioPanelVisible.value = false
                                subtitlePanelVisible.value = true
                                return true
                            }
                            audioPanelVisible.value = false
                            infoPanelOpen.value = true
                            return true
                        }
                        if (subtitlePanelVisible.value && !subtitleMenuOpen.value) {
                            subtitlePanelVisible.value = false
                            infoPanelOpen.value = true
                            return true
                        }
                        if (contentType == ConnectionInfo.Live) {
                            catalogVisible.value = true
                            infoPanelOpen.value = false
                            qualityPanelVisible.value = false
                            audioPanelVisible.value = false
                            subtitlePanelVisible.value = false
                            // The live control-row index grows by one up to dvrWindowSize - 1;
                            // with a size of 3 it goes 0, 1, 2 and then stays.
                            liveOffsetIndex.value = (liveOffsetIndex.value + 1).coerceAtMost(dvrWindowSize - 1)
                            return true
                        }
                        catalogVisible.value = true
                        infoPanelOpen.value = false
                        qualityPanelVisible.value = false
                        audioPanelVisible.value = false
                        subtitlePanelVisible.value = false
                                                // Clamp to the duration only when it is known
                        val duration = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                        // At 590000 ms of a 600000 ms item the target is 600000 ms, not 620000 ms.
                        val target = (player.currentPosition + 30000L).coerceAtMost(duration)
                        player.seekTo(target)
                        statusText.value = "+30s"
                        true
                    }

                    code == Key.DirectionCenter ||
                            code == Key.Enter ||
                            code == Key.NumPadEnter -> {
                        catalogVisible.value = true
                        // Starting the next episode takes priority over every panel when auto-next
                        // is on, the item is an episode and a next one is known; it also clears
                        // any earlier cancel.
                        if (autoNextEnabled && contentType == ConnectionInfo.Episode && mediaState.nextEpisode != null) {
                            nextEpisodeStarted.value = true
                            autoNextCanceled.value = false
                            statusText.value = "Starting next episode"
                            favorites.playNextEpisode()
                            return true
                        }
                        // Only the listed content types are handled; any other value of
                        // contentType throws NoWhenBranchMatchedException out of this handler.
                        when (contentType) {
                            ConnectionInfo.Live -> {
                                if (catalogMenuOpen.value && catalogEnabled) {
                                    mediaState.filteredCatalogItems().getOrNull(catalogIndex.value)?.let { item ->
                                        if (currentId == null || item.getId() != currentId) {
                                            statusText.value = item.getTitle()
                                            favorites.openCatalogItem(item.getId())
                                        }
                                    }
                                } else if (catalogEnabled) {
                                    // Control row: favorite, catalog, play/pause, -5s, +5s
                                    when (liveOffsetIndex.value) {
                                        // Slots follow liveOffsetIndex, which the arrow keys bound
                                        // by dvrWindowSize - 1 rather than by the row length, so
                                        // an index past the last slot matches no case and Enter
                                        // only shows the catalog.
                                        0 -> {
                                            favorites.toggleFavorite()
                                            // isFavorited is the value given at construction, so
                                            // the message describes the state before this toggle:
                                            // true gives "Removed from favorites".
                                            statusText.value =
                                                if (isFavorited) "Removed from favorites" else "Added to favorites"
                                        }
                                        1 -> {
                                            catalogMenuOpen.value = true
                                            catalogVisible.value = true
                                        }
                                        2 -> {
                                                                                        // Play or pause is chosen from player.isPlaying at
                                                                                        // the moment of the press.
                                                                                        if (player.isPlaying) {
                                                player.pause()
                                                statusText.value = "Pause"
                                            } else {
                                                player.play()
                                                statusText.value = "Play"
                                            }
                                        }
                                        3 -> if (seekEnabled) {
                                            // The 5-second steps act only when seekEnabled;
                                            // otherwise these slots do nothing. Back stops at 0,
                                            // so from 3000 ms the target is 0.
                                            val target = (player.currentPosition - 5000L).coerceAtLeast(0L)
                                            player.seekTo(target)
                                            statusText.value = "-5s"
                                        }
                                        4 -> if (seekEnabled) {
                                                                                        // An unknown duration again becomes Long.MAX_VALUE,
                                                                                        // so +5s is only clamped when the length is known.
                                                                                        val duration = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                                            val target = (player.currentPosition + 5000L).coerceAtMost(duration)
                                            player.seekTo(target)
                                            statusText.value = "+5s"
                                        }
                                    }
                                } else {
                                    // Control row: favorite, play/pause, -5s, +5s
                                    when (liveOffsetIndex.value) {
                                        // Without a catalog the slot after favorite is play/pause,
                                        // so each later action sits one index lower than in the
                                        // catalog row above.
                                        0 -> {
                                            favorites.toggleFavorite()
                                            statusText.value =
                                                if (isFavorited) "Removed from favorites" else "Added to favorites"
                                        }
                                        1 -> {
                                                                                        if (player.isPlaying) {
                                                player.pause()
                                                statusText.value = "Pause"
                                            } else {
                                                player.play()
                                                statusText.value = "Play"
                                            }
                                        }
                                        2 -> if (seekEnabled) {
                                            val target = (player.currentPosition - 5000L).coerceAtLeast(0L)
                                            player.seekTo(target)
                                            statusText.value = "-5s"
                                        }
                                        3 -> if (seekEnabled) {
                                                                                        val duration = player.duration.takeIf { it > 0L } ?: Long.MAX_VALUE
                                            val target = (player.currentPosition + 5000L).coerceAtMost(duration)
                                            player.seekTo(target)
                                            statusText.value = "+5s"
                                        }
                                    }
                                }
                            }
                            // For on-demand content Enter acts on the focused panel: favorite on
                            // info, open the subtitle, audio or quality list, or play/pause when
                            // no quality panel or menu is focused.
                            ConnectionInfo.Movie, ConnectionInfo.Episode, ConnectionInfo.Replay -> {
                                if (infoPanelOpen.value) {
                                    favorites.toggleFavorite()
                                    statusText.value =
                                        if (isFavorited) "Removed from favorites" else "Added to favorites"
                                } else if (subtitlePanelVisible.value && subtitleTracks.value.isNotEmpty() &&
                                    !subtitleMenuOpen.value
                                ) {
                                    // Index 0 is "off", so the active track sits one further down
                                    val selection = if (hasActiveSubtitle(trackInfoState.value)) {
                                        // The list opens on the row of the track the player has
                                        // selected, and on the off row when hasActiveSubtitle
                                        // reports none for the current Tracks or no listed track
                                        // is selected.
                                        val active = subtitleTracks.value.indexOfFirst { it.group.isTrackSelected(it.trackIndex) }
                                        if (active >= 0) active + 1 else 0
                                    } else {
                                        0
                                    }
                                    subtitleSelection.value = selection
                                    subtitleMenuOpen.value = true
                                } else if (audioPanelVisible.value && audioTracks.value.size > 1 &&
                                    !audioMenuOpen.value
                                ) {
                                    // The audio list opens on the currently selected track, or on
                                    // the first track when none is found.
                                    val active = audioTracks.value.indexOfFirst { it.group.isTrackSelected(it.trackIndex) }
                                    audioSelection.value = if (active >= 0) active else 0
                                    audioMenuOpen.value = true
                                } else if (!qualityPanelVisible.value && !qualityMenuOpen.value) {
                                                                        // This play/pause step also runs when the subtitle
                                                                        // or audio panel is focused but has nothing to list,
                                                                        // since those branches above then do not match.
                                                                        if (player.isPlaying) {
                                        player.pause()
                                    } else {
                                        player.play()
                                    }
                                } else if (!qualityMenuOpen.value && qualities.isNotEmpty()) {
                                    // Index 0 is "auto", so a manual choice sits one further down
                                    val selection = if (qualityMode.value != "auto") {
                                        // The stored manual choice is found by matching both
                                        // bitrate and height; if qualities[2] matches, the list
                                        // opens on row 3, and a pair that matches nothing opens on
                                        // auto.
                                        val active = qualities.indexOfFirst {
                                            it.bitrate == selectedBitrate.value && it.height == selectedHeight.value
                                        }
                                        if (active >= 0) active + 1 else 0
                                    } else {
                                        0
                                    }
                                    qualitySelection.value = selection
                                    qualityMenuOpen.value = true
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Every Enter that reaches this point is consumed, even when no action
                        // matched.
                        true
                    }

                    else -> false
                }
            }
        }
    }
}
