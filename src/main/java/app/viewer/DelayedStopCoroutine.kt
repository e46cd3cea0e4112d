/*
 * Stops playback after 120 ms, ignoring any failure from onStop, then finishes the release handle;
 * if the session is already inactive, it releases the handle at once and skips the stop.
 */
package app.viewer

import app.ui.actions.ReleaseHandle
import app.ui.actions.ReleaseHandleImpl
import kotlinx.coroutines.delay

suspend fun delayedStopCoroutine(
    session: PlaybackSession,
    onRelease: ReleaseHandle?,
    onStop: Action
) {
    if (!session.active) {
        onRelease?.release()
        return
    }

    delay(120)

    runCatching { onStop.run() }

    if (onRelease != null) {
        (onRelease as ReleaseHandleImpl).finish()
    }
}
