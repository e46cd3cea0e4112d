/*
 * Function object whose kind chooses what it builds for a MainActivity when invoked. Kind 0 makes
 * a SavedStateViewModelFactory from the intent extras. Kind 1 reports the activity fully drawn and
 * returns Unit. Kind 2 builds a DrawReporter that is handed a kind-1 instance. Any other kind
 * builds the back dispatcher.
 */
package app.compat

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import app.tasks.IndexedPairRunnable
import software.brareza.vxplay.MainActivity

class MainActivityLazyInit(
    private val activity: MainActivity,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> SavedStateViewModelFactory(
                activity.getApplication(),
                activity,
                activity.getIntent()?.extras
            )

            1 -> {
                activity.reportFullyDrawn()
                Unit
            }

            2 -> DrawReporter(
                activity.drawDeferredExecutor,
                MainActivityLazyInit(activity, 1)
            )

            else -> {
                // The dispatcher's fallback is MainActivityRunnable kind 1, which runs the
                // activity's default back handling.
                val callback = OnBackPressedDispatcher(MainActivityRunnable(activity, 1))
                // Below API 33 the dispatcher is returned without a lifecycle observer.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Lifecycle observers must be added on the main thread, so calls from other
                    // threads post the registration there instead.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(
                            IndexedPairRunnable(4, activity, callback)
                        )
                    } else {
                        val observer = IndexedLifecycleObserver(0, callback, activity)
                        activity.lifecycleRegistry.addObserver(observer)
                    }
                }
                callback
            }
        }
    }
}
