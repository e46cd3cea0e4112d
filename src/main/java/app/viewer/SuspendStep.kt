/*
 * A suspending CoroutineScope extension that calls target.a with null.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.`SuspendStep`(target: C.c_2) {
    target.a(null)
}
