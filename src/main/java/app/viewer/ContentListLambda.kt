/*
 * Holds a catalog item list and a content argument so that invoking it with a scope fills a lazy
 * grid or a lazy row. The secondary constructors fix the kind: a content function gives kind 0 and
 * a MutableState gives kind 1. invoke then casts content back to the type that matches that kind.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class ContentListLambda private constructor(
    private val kind: Int,
    private val items: List<ZenteVelCatalogItem>,
    private val selected: Boolean,
    private val content: Any
) {
    constructor(items: List<ZenteVelCatalogItem>, content: (Any?) -> Any?, selected: Boolean) :
        this(0, items, selected, content)

    constructor(items: List<ZenteVelCatalogItem>, selected: Boolean, content: MutableState<*>) :
        this(1, items, selected, content)

    // Kind 0 fills a vertical grid, any other kind fills a horizontal row.
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // The scope cast is unchecked, so passing a LazyListScope for kind 0 throws
                // ClassCastException.
                val gridScope = scope as LazyGridScope
                val keySelector = ItemKeySelector(10)
                val count = items.size
                val key = IndexedItemMapper(10, keySelector, items)
                val contentType = ListItemAccessor(10, items)
                val contentLambda = ItemContentLambda(items, content as (Any?) -> Any?, selected)
                // Grid items get keys from IndexedItemMapper, so Compose can tie item state to
                // items instead of positions.
                gridScope.items(count, key = key, contentType = contentType, itemContent = contentLambda)
            }
            else -> {
                val listScope = scope as LazyListScope
                val count = items.size
                val contentType = ListItemAccessor(14, items)
                val contentLambda = ItemContentLambda(items, selected, content as MutableState<*>)
                // Row items get no key, so Compose identifies them only by position.
                listScope.items(count, key = null, contentType = contentType, itemContent = contentLambda)
            }
        }
    }
}
