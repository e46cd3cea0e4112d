/*
 * Executor that keeps one pending Runnable and runs it on the next draw of the activity's decor
 * view, using itself as the draw listener. execute stores the task and asks for a redraw. onDraw
 * runs the task and clears it. Once the activity's DrawReporter reports true, or the ten-second
 * deadline passes with nothing pending, it detaches by posting itself to run.
 */
package app.compat

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import app.tasks.IndexedRunnable
import software.brareza.vxplay.MainActivity
import java.util.concurrent.Executor

class DrawDeferredExecutor(private val activity: MainActivity) :
    ViewTreeObserver.OnDrawListener, Runnable, Executor {

    /**
     * Fixed at construction: ten seconds of uptime, after which a draw with no pending task
     * removes the listener.
     */
    private val deadline = SystemClock.uptimeMillis() + 10000
    private var drawn = false
    /**
     * Only the latest task is kept, so a second execute before a draw replaces the first.
     */
    private var pendingAction: Runnable? = null

    fun attachDrawListener(view: View) {
        // The flag stops the listener from being added twice. onDraw clears it just before posting
        // removal.
        if (!drawn) {
            drawn = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: Runnable) {
        pendingAction = runnable
        val decorView = activity.window.decorView
        if (drawn) {
            // invalidate may only be called on the main thread. postInvalidate covers calls from
            // other threads.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else {
            // No redraw is requested before the listener is attached. Instead, this executor is
            // handed to IndexedRunnable on the next animation frame.
            decorView.postOnAnimation(IndexedRunnable(13, this))
        }
    }

    override fun onDraw() {
        val action = pendingAction
        if (action != null) {
            action.run()
            pendingAction = null
            val reporter = activity.drawReporterLazy.value as DrawReporter
            val dialogsState = synchronized(reporter.lock) {
                reporter.reported
            }
            if (dialogsState) {
                drawn = false
                // Removal is posted rather than done here, because draw listeners cannot be
                // removed while onDraw is being dispatched.
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            drawn = false
            activity.window.decorView.post(this)
        }
    }

    // This is a runnable pushed back onto the mainloop from #onDraw.
    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
