/*
 * Multi-purpose callback for the home screen, chosen by kind: kind 0 launches a bring-into-view
 * request on a focus change, kind 1 tracks which item id holds focus, and other kinds count key
 * events while Home is shown. target and state hold different types for each kind, so callers must
 * pair each kind with matching arguments or the casts fail.
 */
package app.viewer

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class HomeKeyAction(
    private val kind: Int,
    private val target: Any?,
    private val state: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val focusState = value as j0.r_2
                // The coroutine is launched in target's scope only when b() is true; otherwise
                // nothing happens.
                if (focusState.b()) {
                    val requester = state as C.c_2
                    (target as CoroutineScope).launch {
                        DelayedFocusCoroutine(requester)()
                    }
                }
                return Unit
            }
            1 -> {
                val focused = value as Boolean
                val item = target as ZenteVelCatalogItem
                val learningFocusState = state as MutableState<Int?>
                // Losing focus clears the selection only if it still points at this item.
                val selectedId = if (focused) {
                    item.id
                } else {
                    // Example: item 5 losing focus while 5 is stored gives null, but with 8 stored
                    // the 8 is kept because another item already took focus.
                    learningFocusState.value?.takeIf { selectedId2 -> selectedId2 != item.id }
                }
                learningFocusState.value = selectedId
                return Unit
            }
            else -> {
                val event: KeyEvent = (value as v0.c_2).a
                val uiState = target as MutableState<ViewerPlayUiState>
                // Counts key-down events on the home screen; the event is never consumed.
                return if (uiState.value.screen == ContentType.Home && a.a_2.s(v0.d_2.t(event), 2)) {
                    val focusedBeforeItems = state as MutableState<Number>
                    // The Number is read as an Int and written back as an Int, so 3 becomes 4.
                    focusedBeforeItems.value = focusedBeforeItems.value.toInt() + 1
                    false
                } else {
                    false
                }
            }
        }
    }
}
