/*
 * After a 120 ms pause it does one of two things: it marks the view model as releasing, runs
 * primaryBlock and then finishes the release handle if one was given, or it only runs
 * secondaryBlock; failures in either block are caught and dropped.
 */
package app.viewer

import app.ui.actions.ReleaseHandle
import app.ui.actions.ReleaseHandleImpl
import kotlinx.coroutines.delay

suspend fun delayedReleaseCoroutine(
    releaseAll: Boolean,
    repository: MainViewModel,
    onRelease: ReleaseHandle?,
    primaryBlock: Action,
    secondaryBlock: Action
) {
    delay(120)

    if (releaseAll) {
        repository.markReleasing(true)
        runCatching { primaryBlock.run() }
        if (onRelease != null) {
            (onRelease as ReleaseHandleImpl).finish()
        }
    } else {
        runCatching { secondaryBlock.run() }
    }
}
