@file:OptIn(ExperimentalFoundationApi::class)

package app.viewer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

internal class CoroutineTrigger(
    private val trigger: BringIntoViewRequester
) : suspend (CoroutineScope) -> Unit {

    /**
     * The coroutine scope is not used; the trigger is called once with a null argument.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        trigger.bringIntoView(null)
    }
}
