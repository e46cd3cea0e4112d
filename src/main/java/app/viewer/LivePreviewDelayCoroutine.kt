/*
 * Passes the focus requester and a delay of 120 to requestFocusAfter, but only while the focus
 * state reports a pending request.
 */
package app.viewer

import app.focus.requestFocusAfter

class LivePreviewDelayCoroutine(
    private val focusState: AvatarItem,
    private val focusRequester: j0.o_2,
) {
    suspend operator fun invoke() {
        if (focusState.focusPending) {
            requestFocusAfter(focusRequester, 120L)
        }
    }
}
