package app.compat

import android.window.BackEvent

/**
 * Copies all four values when it is built, so it needs API 33 at that point and keeps no reference
 * to the BackEvent.
 */
class BackGestureEvent(backEvent: BackEvent) {
    /** The x-axis coordinate of the touch event. */
    val touchX: Float

    /** The y-axis coordinate of the touch event. */
    val touchY: Float

    /** How far along the back gesture is. */
    val progress: Float

    /** Indicates which edge the swipe starts from. */
    val swipeEdge: Int

    init {
        touchX = ApiHelper.getTouchX(backEvent)
        touchY = ApiHelper.getTouchY(backEvent)
        progress = ApiHelper.getProgress(backEvent)
        swipeEdge = ApiHelper.getSwipeEdge(backEvent)
    }

    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" + touchX +
                ", touchY=" + touchY +
                ", progress=" + progress +
                ", swipeEdge=" + swipeEdge +
                '}'
    }
}
