/*
 * Prefetches one image on the IO dispatcher and, once that succeeds, adds its data string to the
 * view model's hiddenIds.
 */
package app.viewer

import android.app.Application
import app.images.prefetchImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreviewPrefetchCoroutine(
    private val viewModelRef: MainViewModel,
    private val application: Application,
    private val itemId: Int,
    private val flag: Boolean,
) {
    suspend operator fun invoke(data: String) {
        // Failures are swallowed; the entry is only recorded after a successful prefetch.
        runCatching {
            withContext(Dispatchers.IO) {
                // withContext suspends the caller until the prefetch finishes, so the add below
                // runs back on the caller's dispatcher; itemId is passed twice along with flag.
                prefetchImage(application, data, itemId, itemId, flag)
            }
            viewModelRef.hiddenIds.add(data)
        }
    }
}
