/*
 * Returns a key or derived object for a value, chosen by index. Index 0 builds a media route
 * button wired to Cast. Indexes 1 to 9 read ids, sort orders, names or titles from offline, avatar
 * and catalog types. Index 10 tests for null, 11 returns the value itself, and any other index
 * casts a coroutine context element.
 */
package app.ui.common

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import app.offline.OfflineVideoEntry
import com.google.android.gms.cast.framework.CastButtonFactory
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
// The last kind is a library lambda: a coroutine context element cast to a dispatcher.
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class CatalogKeyMapper(val index: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (index) {
            0 -> mediaRouteButton(value as Context)
            1 -> (value as OfflineVideoEntry).id
            2 -> (value as ZenteVelAvatarPreset).id
            3 -> (value as ZenteVelAvatarPreset).id
            // Unset (non-positive) sort orders go last
            4 -> (value as ZenteVelCatalogCategory).sortOrder.takeIf { it > 0 } ?: Int.MAX_VALUE
            5 -> (value as ZenteVelCatalogCategory).id
            6 -> (value as ZenteVelCatalogCategory).name
            // Same rule as the category case: a sortOrder of 3 stays 3, while 0 or -1 becomes
            // Int.MAX_VALUE so the item sorts after every set order.
            7 -> (value as ZenteVelCatalogItem).sortOrder.takeIf { it > 0 } ?: Int.MAX_VALUE
            8 -> (value as ZenteVelCatalogItem).id
            9 -> (value as ZenteVelCatalogItem).title
            10 -> value == null
            11 -> value
            else -> (value as CoroutineContext.Element) as? CoroutineDispatcher
        }
    }
}

private fun mediaRouteButton(context: Context): MediaRouteButton {
    val toGet = MediaRouteButton(context)
    CastButtonFactory.setUpMediaRouteButton(context, toGet)
    return toGet
}
