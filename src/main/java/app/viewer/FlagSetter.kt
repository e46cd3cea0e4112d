package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

// Shared callback writing into a state holder; variant selects which value is written.
class FlagSetter(
    private val target: MutableState<*>,
    private val variant: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // The state's type parameter is erased; each variant's cast must match the value type the
        // caller actually passes.
        val state = target as MutableState<Any?>
        when (variant) {
            // These variants store true when either isFocused or hasFocus holds.
            0, 1, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 20, 21, 22, 23, 24 -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused || focusState.hasFocus
            }
            2, 7 -> state.value = (value as FocusState).isFocused
            8 -> state.value = value as ZenteVelCatalogItem
            // Only clears the state when isFocused is true; false leaves the current value untouched.
            18, 19 -> if ((value as FocusState).isFocused) {
                state.value = null
            }
            25, 26, 27 -> state.value = value as Boolean
            28 -> state.value = (value as FocusState).hasFocus
            else -> state.value = (value as FocusState).hasFocus
        }
    }
}
