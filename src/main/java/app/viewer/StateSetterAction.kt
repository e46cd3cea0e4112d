package app.viewer

import androidx.compose.runtime.MutableState

internal class StateSetterAction(
    private val state: MutableState<Any?>,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (mode) {
            // Each mode casts input to a fixed type, so an input of another type throws
            // ClassCastException.
            1, 9 -> {
                state.value = (input as androidx.compose.ui.focus.FocusState).hasFocus
            }
            2 -> {
                state.value = input as String
            }
            3 -> {
                // Keeps at most eight digits of the entered text.
                val filtered = (input as String).filter { it.isDigit() }
                // For example, "12a34-567890" becomes "12345678".
                state.value = filtered.take(8)
            }
            4 -> {
                state.value = input as Boolean
            }
            else -> {
                // Modes other than 1 to 4 and 9 store the logical or of isFocused and hasFocus.
                val focusState = input as androidx.compose.ui.focus.FocusState
                state.value = focusState.isFocused || focusState.hasFocus
            }
        }
    }
}
