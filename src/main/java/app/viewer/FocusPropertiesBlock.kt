/*
 * Acts as a function on FocusProperties and hands each of the two requesters to it only when that
 * requester is non-null.
 */
package app.viewer

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

private class FocusPropertiesBlock(
    private val nextRequester: FocusRequester?,
    private val previousRequester: FocusRequester?,
    private val kind: Int,
) : Function1<FocusProperties, Unit> {
    override fun invoke(focusProperties: FocusProperties) {
        nextRequester?.let { focusProperties.g(it) }
        previousRequester?.let { focusProperties.c(it) }
    }
}
