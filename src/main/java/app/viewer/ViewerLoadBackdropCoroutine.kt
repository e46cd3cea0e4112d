/*
 * Publishes a backdrop URL into the given state. When the item has a non-blank backdrop or poster,
 * that image is preloaded first.
 */
package app.viewer

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

internal suspend fun loadBackdropCoroutine(
    url: String?,
    item: ZenteVelCatalogItem?,
    applicationContext: Context,
    cv: MutableState<String?>
) {

    if (url == null) return
    // The backdrop is preferred over the poster. When both are missing or blank, the state is set
    // at once with no preload.
    val variant = item?.backdrop ?: item?.poster
    variant?.takeIf { it.isNotBlank() }?.also {
        // withContext suspends until the loader finishes, so the state below is updated only after
        // the preload completes.
        withContext(Dispatchers.IO) { ImageLoaderCoroutine(applicationContext, it, null, null, true) }
    } ?: run { cv.value = url  ; return }
    cv.value = url
}
