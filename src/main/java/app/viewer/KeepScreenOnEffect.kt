/*
 * Disposable effect body that sets or clears the window's keep-screen-on flag according to
 * keepScreenOn. On dispose it clears the flag in every case.
 */
package app.viewer

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class KeepScreenOnEffect(
    private val keepScreenOn: Boolean,
    private val activity: Activity?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (keepScreenOn) {
            // When activity is null, every window call here and in onDispose does nothing.
            activity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        return scope.onDispose {
            activity?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
