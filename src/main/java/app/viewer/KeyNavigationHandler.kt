/*
 * Key handler for the list entry at index, sharing indexState with its siblings: on key-down, Up
 * steps the index back or, on the first entry, hands focus to onBack, and Down steps it forward
 * until the last entry. Only those cases return true; key-up events, other keys and a negative
 * index fall through unconsumed.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyNavigationHandler(
    private val index: Int,
    private val onBack: FocusRequester,
    private val items: List<Any?>,
    private val indexState: MutableState<Int>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown) {
            val keyCodeValue = keyEvent.key
            when {
                keyCodeValue == Key.DirectionUp -> {
                    if (index > 0) {
                        indexState.value = index - 1
                        return true
                    } else if (index == 0) {
                        // requestFocus throws if onBack is not attached to a composed node;
                        // runCatching swallows that, and the key still counts as handled.
                        runCatching { onBack.requestFocus() }
                        return true
                    }
                }
                keyCodeValue == Key.DirectionDown -> {
                    if (index < items.lastIndex) {
                        indexState.value = index + 1
                        return true
                    }
                }
            }
        }
        return false
    }
}
