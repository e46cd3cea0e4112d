/*
 * Wraps a KeyEvent so that equality, hashing and printing all defer to the wrapped event.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(val event: KeyEvent) {

    override fun equals(other: Any?): Boolean {
        return other is KeyEventWrapper && event == other.event
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$event)"
    }
}
