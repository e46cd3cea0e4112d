/*
 * Wraps platform calls that exist only from API 33 or 34, one method per call. Callers reach those
 * members through a single annotated entry point and must do their own version check first. Each
 * method passes its arguments through unchanged and returns the platform result. None of them
 * holds state or adds logic.
 */
package app.compat

import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import android.window.BackEvent
import androidx.annotation.RequiresApi

internal object ApiHelper {
    /**
     * The methods from here through isAccessibilityDataSensitive need API 34. The four BackEvent
     * readers further down need only API 33.
     */
    @RequiresApi(34)
    fun scrollInDirectionAction(): AccessibilityAction {
        return AccessibilityAction.ACTION_SCROLL_IN_DIRECTION
    }

    @RequiresApi(34)
    fun getAxisVelocity(tracker: VelocityTracker, axis: Int): Float {
        return tracker.getAxisVelocity(axis)
    }

    @RequiresApi(34)
    fun getBoundsInWindow(node: AccessibilityNodeInfo, outBounds: Rect) {
        node.getBoundsInWindow(outBounds)
    }

    @RequiresApi(34)
    fun getContainerTitle(info: AccessibilityNodeInfo): CharSequence? {
        return info.containerTitle
    }

    @RequiresApi(34)
    fun getScaledMaxFlingVelocity(
        configuration: ViewConfiguration,
        mode: Int, inputDeviceId: Int,
        axis: Int
    ): Int {
        // The three ints go to ViewConfiguration in the order they arrive. The returned threshold
        // is already scaled for the display.
        return configuration.getScaledMaximumFlingVelocity(mode, inputDeviceId, axis)
    }

    @RequiresApi(34)
    fun getScaledMinFlingVelocity(
        configuration: ViewConfiguration,
        mode: Int, inputDeviceId: Int,
        axis: Int
    ): Int {
        return configuration.getScaledMinimumFlingVelocity(mode, inputDeviceId, axis)
    }

    @RequiresApi(34)
    fun isAccessibilityDataSensitive(info: AccessibilityNodeInfo): Boolean {
        return info.isAccessibilityDataSensitive
    }

    /**
     * BackGestureEvent reads this and the three readers below when it is built, so constructing
     * one needs API 33.
     */
    @RequiresApi(33)
    fun getProgress(backEvent: BackEvent): Float {
        return backEvent.progress
    }

    @RequiresApi(33)
    fun getSwipeEdge(backEvent: BackEvent): Int {
        return backEvent.swipeEdge
    }

    @RequiresApi(33)
    fun getTouchX(backEvent: BackEvent): Float {
        return backEvent.touchX
    }

    @RequiresApi(33)
    fun getTouchY(backEvent: BackEvent): Float {
        return backEvent.touchY
    }
}
