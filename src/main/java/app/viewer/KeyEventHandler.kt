/*
 * Decides for each Compose key event whether to consume it, giving three mapped keys a
 * press-and-hold action. A key-down starts one KeyHoldTimer coroutine in scope and keeps its Job
 * in pendingJob. The matching key-up cancels and clears that job, and consumes the release only if
 * the shared isHoldActive flag, which the timer receives, is set.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KeyEventHandler(
    private val onBackPressed: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val pendingJob: MutableState<Job?>,
    private val isHoldActive: MutableState<Boolean>
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        // Without a callback no key is handled and no timer starts.
        val cb = onBackPressed ?: return false
        val key = com.google.android.gms.internal.cast.m_2.e(event.nativeKeyEvent.keyCode)
        return if (key == v0.b_2.i || key == v0.b_2.m || key == v0.b_2.g) {
            if (event.type == KeyEventType.KeyDown) {
                // Start the hold timer only once per press
                if (pendingJob.value == null && isHoldActive.value == false) {
                    pendingJob.value = scope.launch {
                        KeyHoldTimer.launchAuthExpiryTimer(cb, isHoldActive)
                    }
                }
                // Key-downs are never consumed, so other handlers still see them.
                false
            } else if (event.type == KeyEventType.KeyUp) {
                pendingJob.value?.cancel()
                pendingJob.value = null
                // Consume the release when the hold action already fired
                if (isHoldActive.value) {
                    // Resetting the flag lets the next press start a fresh timer.
                    isHoldActive.value = false
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }
}
