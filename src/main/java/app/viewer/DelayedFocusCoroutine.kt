/*
 * Suspending wrapper that asks a BringIntoViewRequester to scroll its element into view;
 * HomeKeyAction launches it on focus.
 */
package app.viewer

import androidx.compose.foundation.relocation.BringIntoViewRequester

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
class DelayedFocusCoroutine(
    private val callback: BringIntoViewRequester,
) {
    suspend operator fun invoke() {
        // A null rectangle requests the element's whole bounds.
        callback.bringIntoView(null)
    }
}
