/*
 * Builds one programme guide row. It classes the entry at index as current, past or future, picks
 * a NOW or REPLAY label, and passes the label, the entry and a focus-aware modifier to
 * ReplayBadge. Selection, key navigation and focus neighbours are handled by three handler objects
 * that are remembered, so they are rebuilt only when their inputs change.
 */
package app.viewer

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import app.tv.isReplayAvailable
import app.tv.parseTimeToMinutes
import app.tv.ReplayBadge
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

@Composable
fun EpgRowContent(
    index: Int,
    epgEntries: List<ZenteVelLiveEpgEntry>,
    currentIndex: Int,
    nowMillis: Long,
    startMinute: Int,
    replayEnabled: Boolean,
    replayWindow: Int?,
    clickEnabled: Boolean,
    context: Context,
    onKeyEvent: (KeyEventWrapper) -> Boolean,
    focusRequesters: List<FocusRequesterRef>,
    focusedIndexState: MutableState<Int>,
    focusRequester: FocusRequesterRef,
    rowKeys: List<FocusRequesterRef>,
    leftFocus: FocusRequesterRef,
    rightFocus: FocusRequesterRef
) {
    val entry = epgEntries[index]
    val isNow = index == currentIndex

    // Past if the end timestamp lies before now; otherwise compare minutes of the day across midnight
    val endTime = entry.endTime
    val isPast = if (endTime != null && endTime > 0 && endTime < nowMillis) true else {
        val endMins = entry.end.parseTimeToMinutes()
        // An end time that cannot be parsed leaves the entry not past, so it counts as future
        // unless it is the current index.
        if (endMins != null) {
            // Example: with startMinute 1380 and end 30, adjEnd becomes 1470, so the entry is not
            // past. With startMinute 30 and end 1380, adjStart becomes 1470, and because 1380 is
            // less than that, the entry is past.
            val adjEnd = if (endMins < 720 && startMinute > 1200) endMins + 1440 else endMins
            val adjStart = if (startMinute < 720 && adjEnd > 1200) startMinute + 1440 else startMinute
            adjEnd < adjStart
        } else false
    }

    val hasReplay = isReplayAvailable(entry, replayEnabled, replayWindow, nowMillis)
    val isFuture = !isNow && !isPast
    // Past entries without replay and all future entries get an empty label.
    val label = if (isNow) "NOW" else if (isPast && hasReplay) "REPLAY" else ""

    val onSelect = remember(isPast, hasReplay, context, isFuture, onKeyEvent, entry) {
        ReplayToastAction(isPast, hasReplay, context, isFuture, onKeyEvent, entry)
    }
    val keyNav = remember(index, focusedIndexState, focusRequester, rowKeys) {
        KeyNavigationHandler(index, focusRequester, rowKeys, focusedIndexState)
    }
    val setter = remember(index, leftFocus, focusRequester, rightFocus, rowKeys) {
        FocusPropertiesSetter(index, leftFocus, focusRequester, rightFocus, rowKeys)
    }

    // Each row registers the requester at its own index in focusRequesters, so that list needs an
    // entry for every index that is shown.
    val modifier = Modifier
        .focusRequester(focusRequesters[index])
        .onKeyEvent(keyNav)
        .focusProperties(setter)

    ReplayBadge(label, entry, isNow, clickEnabled, onSelect, modifier)
}
