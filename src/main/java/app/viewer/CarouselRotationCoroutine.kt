/*
 * Advances a shared slide index every seven seconds, wrapping back to zero, until canceled; with
 * zero or one slide it returns at once.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private const val CAROUSEL_SLIDE_MS = 7000L

internal suspend fun carouselRotationCoroutine(slides: List<*>, indexState: MutableState<Int>) {
    if (slides.size <= 1) return
    while (true) {
        delay(CAROUSEL_SLIDE_MS)
        indexState.value = (indexState.value + 1) % slides.size
    }
}
