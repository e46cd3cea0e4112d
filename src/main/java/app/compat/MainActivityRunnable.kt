/*
 * Runnable whose kind selects an action on a MainActivity: kind 0 rebuilds the options menu, and
 * any other kind performs the default back press.
 */
package app.compat

import software.brareza.vxplay.MainActivity

class MainActivityRunnable(
    private val activity: MainActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.invalidateOptionsMenu()
            else -> {
                try {
                    ActivityBackPress.performDefault(activity)
                } catch (e: IllegalStateException) {
                    // Only these two exact framework messages are swallowed: a back press after
                    // state is saved, or one with no fragment host. Any other exception of these
                    // types is rethrown.
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    val message = e.message
                    if (message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e
                    }
                }
            }
        }
    }
}
