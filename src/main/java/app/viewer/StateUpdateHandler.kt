/*
 * Acts as a shared callback whose kind picks its behaviour: most kinds copy a FocusState into the
 * Boolean state, and kind 2 filters key events by that state. Passing a value of the wrong type
 * for the kind throws a ClassCastException.
 */
package app.viewer

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.Key

class StateUpdateHandler(private val state: MutableState<Boolean>, private val kind: Int) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                val focusState = value as FocusState
                // hasFocus also counts a focused child, so kinds 0 and 1 stay true while focus is
                // anywhere inside. Other kinds need the element itself to be focused.
                state.value = focusState.isFocused || focusState.hasFocus
                Unit
            }
            1 -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused || focusState.hasFocus
                Unit
            }
            2 -> {
                // Key handler: while the state is false, these keys are consumed
                val keyEvent: KeyEvent = (value as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent
                if (state.value) {
                    false
                } else {
                    val key = Key(keyEvent.keyCode)
                    key == Key.DirectionLeft || key == Key.DirectionRight || key == Key.DirectionDown
                }
            }
            3 -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused
                Unit
            }
            else -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused
                Unit
            }
        }
    }
}
