/*
 * Shows a text button in a lazy list item when value is 0, otherwise a view-all button, both
 * calling the same click handler.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.controls.ViewAllButton
import app.widgets.FocusableTextButton

class ItemContent2(val onClick: () -> Unit, val value: Int) {
    @Composable
    operator fun LazyItemScope.invoke() {
        when (value) {
            0 -> FocusableTextButton(onClick)

            else ->
                ViewAllButton(onClick)
        }
    }
}
