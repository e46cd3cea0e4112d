/*
 * Static, version-gated entry points for a MainActivity's back-invoked dispatcher and for two API
 * 34 accessibility node readers. The register and unregister methods take Any and cast inside, so
 * callers can hold the dispatcher and callback as plain objects. The same callback instance must
 * be passed to both methods for unregistering to find it.
 */
package app.compat

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import software.brareza.vxplay.MainActivity

internal object BackDispatcherHelper {
    @RequiresApi(33)
    @JvmStatic
    fun backDispatcherOf(activity: MainActivity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    @RequiresApi(34)
    @JvmStatic
    fun uniqueIdOf(node: android.view.accessibility.AccessibilityNodeInfo): String? {
        return node.uniqueId
    }

    @RequiresApi(34)
    @JvmStatic
    fun isSelectable(node: android.view.accessibility.AccessibilityNodeInfo): Boolean {
        return node.isTextSelectable
    }

    @RequiresApi(33)
    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback as OnBackInvokedCallback
        )
    }

    @RequiresApi(33)
    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as OnBackInvokedCallback
        )
    }
}
