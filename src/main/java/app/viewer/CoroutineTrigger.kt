/*
 * A suspend coroutine block that calls a on the wrapped trigger with null.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope

internal class CoroutineTrigger(
    private val trigger: C.c_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        trigger.a(null)
    }
}
