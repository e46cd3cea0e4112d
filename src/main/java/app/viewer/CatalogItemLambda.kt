/*
 * Renders one entry of a lazy catalog list by index, choosing the layout from kind and reading six
 * untyped slots whose meaning depends on that kind. Kind 0 draws a category as a row of up to
 * twelve preview items, kind 1 draws a screen item whose first card wires focus and scroll
 * handling, and other kinds draw a list item with key filters at the list edges. Each branch casts
 * the slots back to the types it expects, so the slots must be filled to match the kind.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import cards.CatalogItemCard
import kotlinx.coroutines.CoroutineScope
import rows.CatalogCategoryRow
import scroll.ScrollRequester
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * Item content for the catalog lists. [kind] selects the layout:
 * 0 renders a category row, 1 a screen item, anything else a plain list item.
 */
class CatalogItemLambda(
    val items: List<*>,
    val source: Any?,
    val owner: Any?,
    val target: Any?,
    val handler: Any?,
    val extra: Any?,
    val kind: Int,
) {
    /**
     * Builds the screen-item variant (kind 1): scope goes to source, viewModel to owner,
     * scrollRequester to target, focusRequester to handler and nextFocusRequester to extra.
     */
    constructor(
        items: List<*>,
        viewModel: MainViewModel,
        focusRequester: FocusRequester,
        scope: CoroutineScope,
        scrollRequester: ScrollRequester,
        nextFocusRequester: FocusRequester,
    ) : this(items, scope, viewModel, scrollRequester, focusRequester, nextFocusRequester, 1)

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        idx: Int,
    ) {
        when (kind) {
            0 -> {
                val category = items[idx] as ZenteVelCatalogCategory
                // Previews come from the category's id in the shared state, capped at 12; a
                // category with no items yields an empty list and this branch draws nothing.
                val previewItems =
                    ((source as CatalogState).itemsByCategory[category.id] ?: emptyList()).take(12)
                if (previewItems.isNotEmpty()) {
                    val categoryKey = "category:${category.id}"
                    val viewModel = owner as MainViewModel
                    val providerKey = target as String
                    // Keyed remember rebuilds the callback only when the view model, provider,
                    // category key or row index changes, so recompositions reuse the same
                    // instance.
                    val onItemSelected = remember(viewModel, providerKey, categoryKey, idx) {
                        CategoryItemFocusCallback(viewModel, providerKey, categoryKey, idx)
                    }
                    val onFallbackKey = remember(viewModel, providerKey, category) {
                        CategoryMoreAction(viewModel, providerKey, category, 0)
                    }
                    // The image falls back from icon to providerLogo, each trimmed and dropped if
                    // empty: icon "  " with providerLogo " x " passes "x", and both blank passes
                    // null.
                    CatalogCategoryRow(
                        categoryKey,
                        category.name,
                        previewItems,
                        onItemSelected,
                        onFallbackKey,
                        false,
                        handler as FocusRequester,
                        extra as CatalogRowState,
                        category.icon?.trim()?.takeIf(String::isNotEmpty)
                            ?: category.providerLogo?.trim()
                                ?.takeIf(String::isNotEmpty),
                    )
                }
            }
            1 -> {
                val item = items[idx] as ZenteVelCatalogItem
                val viewModel = owner as MainViewModel
                val fallbackAction = remember(viewModel, item) {
                    CatalogItemSelectAction(1, viewModel, item)
                }
                // Only index 0 gets the focus requester, focus properties and focus listener, so
                // focus can be requested and observed on the first card alone; every other card
                // uses a bare Modifier.
                val modifier12 = if (idx == 0) {
                    val scope = source as CoroutineScope
                    val scrollRequester = target as ScrollRequester
                    // With no keys this instance is kept for the life of the slot, so a later
                    // change to extra is not picked up here.
                    val firstItemFocusKey = remember {
                        FirstItemFocusProperties(extra as FocusRequester, 0)
                    }
                    val focusListener = remember(scope, scrollRequester) {
                        FirstItemFocusListener(0, scope, scrollRequester)
                    }
                    Modifier
                        .focusRequester(handler as FocusRequester)
                        .focusProperties(firstItemFocusKey)
                        .onFocusChanged(focusListener)
                } else {
                    Modifier
                }
                CatalogItemCard(
                    item,
                    fallbackAction,
                    modifier = modifier12,
                )
            }
            else -> {
                val item = items[idx] as ZenteVelCatalogItem
                val lastIndex = source as List<*>
                val onMore = owner as (() -> Unit)?
                @Suppress("UNCHECKED_CAST")
                val onSelect = handler as (ZenteVelCatalogItem) -> Unit
                @Suppress("UNCHECKED_CAST")
                val onSecondary = extra as ((ZenteVelCatalogItem) -> Unit)?
                val modifier = target as Modifier
                // With three items and no onMore, index 0 gets the caller's modifier, index 2 gets
                // the last-item key filter and index 1 gets nothing. With onMore set the last item
                // gets no filter, and a lone item gets both the caller's modifier and the
                // single-item filter.
                val resolvedModifier = when {
                    idx == 0 && idx == lastIndex.lastIndex && onMore == null -> {
                        val firstLastKey = remember { EdgeKeyFilters.singleItem }
                        modifier.then(Modifier.onPreviewKeyEvent(firstLastKey))
                    }
                    idx == 0 -> modifier
                    // The caller's modifier from target is not applied here; only the first item
                    // receives it.
                    idx == lastIndex.lastIndex && onMore == null -> {
                        val lastKey = remember { EdgeKeyFilters.lastItem }
                        Modifier.onPreviewKeyEvent(lastKey)
                    }
                    else -> Modifier
                }
                // Binds the secondary action to this item, or stays null when none was given.
                val upFallback: (() -> Unit)? = onSecondary?.let { secondary -> { secondary(item) } }
                CatalogItemCard(
                    item,
                    { onSelect(item) },
                    upFallback,
                    resolvedModifier,
                )
            }
        }
    }
}
