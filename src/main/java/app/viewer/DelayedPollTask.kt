/*
 * Passes the stored trigger and a fixed delay of 120 to triggerAfterDelay when run.
 */
package app.viewer

private class DelayedPollTask(private val trigger: j0.o_2) {
    suspend fun run() {
        triggerAfterDelay(trigger, 120L)
    }
}
