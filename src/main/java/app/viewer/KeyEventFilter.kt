/*
 * Predicate for key events that accepts only events whose action KeyEventUtils reports as 2 and
 * whose key code, passed through m_2.e, is found in KeyCodes.target. Variant 0 and every other
 * variant apply the same test. The companion object holds one shared instance per variant, for use
 * as (KeyEventWrapper) -> Boolean handlers.
 */
package app.viewer

import android.view.KeyEvent
import app.tv.intsEqual
import com.google.android.gms.internal.cast.m_2

class KeyEventFilter(private val variant: Int) : (KeyEventWrapper) -> Boolean {
    // 2 is the key-down event type
    override fun invoke(keyEvent: KeyEventWrapper): Boolean {
        when (variant) {
            0 -> {
                val nativeEvent: KeyEvent = keyEvent.keyEvent
                return intsEqual(KeyEventUtils.action(nativeEvent), 2) && KeyCodes.contains(m_2.e(nativeEvent.keyCode), KeyCodes.target)
            }

            else -> {
                val nativeEvent: KeyEvent = keyEvent.keyEvent
                return intsEqual(KeyEventUtils.action(nativeEvent), 2) && KeyCodes.contains(m_2.e(nativeEvent.keyCode), KeyCodes.target)
            }
        }
    }

    companion object {
        val primary = KeyEventFilter(0)

        val secondary = KeyEventFilter(1)
    }
}
