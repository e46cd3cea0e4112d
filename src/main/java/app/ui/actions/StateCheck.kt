/*
 * Packs six one-argument checks and handlers into one Lambda class and picks the behaviour by
 * kind. The companion holds one named shared instance for each kind.
 */
package app.ui.actions

import android.content.res.Configuration
import config.ConfigKeys
import focus.FocusedChild
import input.InputEvent
import kotlin.jvm.internal.Lambda
import node.Node

class StateCheck(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * Kinds 0 to 2 and 5 return fixed results, but their casts still throw when the argument is
     * null or of another type.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val cfg = value as Configuration
            Unit
        }
        1 -> {
            val focusedChild = value as FocusedChild
            true
        }
        2 -> {
            val event = value as InputEvent
            false
        }
        // A node with no configuration yields false, because null == true is false. Otherwise the
        // result is true only when the node is active and has a SHOWN entry.
        3 -> (value as Node).configuration()?.let { focusNode ->
            focusNode.active && focusNode.entries.containsKey(ConfigKeys.SHOWN)
        } == true
        4 -> {
            // Returns whatever Dispatcher.dispatch returns for the argument.
            Dispatcher.dispatch(value)
        }
        else -> {
            val offer = value as Offer
            Unit
        }
    }

    companion object {
        @JvmField
        val CONFIG_CHANGED = StateCheck(1, 0)
        @JvmField
        val ALWAYS_TRUE = StateCheck(1, 1)
        @JvmField
        val ALWAYS_FALSE = StateCheck(1, 2)
        @JvmField
        val IS_SHOWN = StateCheck(1, 3)
        @JvmField
        val DISPATCH = StateCheck(1, 4)
        @JvmField
        val PASS_THROUGH = StateCheck(1, 5)
    }
}
