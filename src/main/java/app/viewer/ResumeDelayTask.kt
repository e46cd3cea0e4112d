/*
 * Suspends by calling awaitTimeout on the store with the value 120.
 */
package app.viewer

import app.timing.awaitTimeout

class ResumeDelayTask(val store: StoreT) {
    suspend fun run() {
        awaitTimeout(store, 120L)
    }
}
