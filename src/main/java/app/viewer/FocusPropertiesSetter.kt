/*
 * Focus-properties callback for one list entry: each entry passes previousRequester to g, only the
 * entry at index 0 passes nextRequester to h while the others pass FocusRequester.b, and only the
 * last entry passes lastRequester to a.
 */
package app.viewer

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusPropertiesSetter(
    private val index: Int,
    private val previousRequester: FocusRequester,
    private val nextRequester: FocusRequester,
    private val lastRequester: FocusRequester,
    private val items: List<Any?>,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.g(previousRequester)
        focusProperties.h(if (index == 0) nextRequester else FocusRequester.b)
        if (index == items.lastIndex) focusProperties.a(lastRequester)
    }
}
