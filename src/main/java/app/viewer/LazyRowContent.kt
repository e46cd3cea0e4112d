/*
 * Fills a lazy row in one of two modes, and the secondary constructor used fixes the mode. Mode 0
 * emits one item per list entry, rendered by CatalogItemLambda with the view model, focus
 * requesters, scope and trigger. Mode 1 emits the same number of items with a view-all callback,
 * grid state, and key and provider functions. It then adds a trailing view-all item when that
 * callback is present. In both modes, keys and content types come from IndexKeyMapper and
 * IndexContentTypeMapper over the same list.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import app.common.ItemKeySelector
import kotlinx.coroutines.CoroutineScope

/**
 * Holds fields for both modes. Fields that belong to the other mode are null, so the non-null
 * assertions in invoke only hold when mode matches the constructor that was used.
 */
internal class LazyRowContent private constructor(
    private val mode: Int,
    private val items: List<*>,
    private val state: MainViewModel?,
    private val focusRequester: j0.o_2?,
    private val scope: CoroutineScope?,
    private val trigger: C.c_2?,
    private val secondFocusRequester: j0.o_2?,
    private val allowViewAllFallback: (() -> Unit)?,
    private val sectionTitle: String?,
    private val gridState: e0.q_2?,
    private val keys: ((Any?) -> Unit)?,
    private val provider: ((Any?) -> Unit)?
) : (LazyListScope) -> Unit {

    /**
     * Mode 0 constructor, which leaves every mode 1 field null.
     */
    constructor(
        items: List<*>,
        state: MainViewModel,
        focusRequester: j0.o_2,
        scope: CoroutineScope,
        trigger: C.c_2,
        secondFocusRequester: j0.o_2
    ) : this(0, items, state, focusRequester, scope, trigger, secondFocusRequester, null, null, null, null, null)

    /**
     * Mode 1 constructor, in which sectionTitle only serves to build the view-all item key.
     */
    constructor(
        items: List<*>,
        allowViewAllFallback: (() -> Unit)?,
        sectionTitle: String,
        gridState: e0.q_2,
        keys: (Any?) -> Unit,
        provider: (Any?) -> Unit
    ) : this(1, items, null, null, null, null, null, allowViewAllFallback, sectionTitle, gridState, keys, provider)

    override fun invoke(row: LazyListScope) {
        when (mode) {
            0 -> {
                val keySelector = ItemKeySelector(6)
                // The item count is the list size, so five entries give five items and an empty
                // list gives none.
                val size = items.size
                val keyMapper = IndexKeyMapper(4, keySelector, items)
                val contentTypeMapper = IndexContentTypeMapper(4, items)
                val content = CatalogItemLambda(items, state!!, focusRequester!!, scope!!, trigger!!, secondFocusRequester!!)
                row.items(size, keyMapper, contentTypeMapper, composableLambdaInstance(-1091073711, true, content))
            }
            else -> {
                val keySelector = ItemKeySelector(7)
                val size = items.size
                val keyMapper = IndexKeyMapper(5, keySelector, items)
                val contentTypeMapper = IndexContentTypeMapper(5, items)
                // Read once, so the same value is passed to the item content and decides whether
                // the trailing entry is added.
                val onViewAll = allowViewAllFallback
                val content = CatalogItemLambda(items, items, onViewAll, gridState!!, keys!!, provider!!, 2)
                row.items(size, keyMapper, contentTypeMapper, composableLambdaInstance(-1091073711, true, content))
                // Trailing "view all" entry, only when a callback is given.
                if (onViewAll != null) {
                    // The key embeds the section title, so a title of Movies gives
                    // "view-all-Movies". Rows with different titles therefore get distinct keys.
                    row.item(
                        key = "view-all-$sectionTitle",
                        content = composableLambdaInstance(178075446, true, ViewAllItemLambda(onViewAll, 1))
                    )
                }
            }
        }
    }
}
