/*
 * Renders a list of catalog entries into a lazy list, choosing a row style by the integer kind:
 * kinds 0 and 1 draw each entry as a recommendation thumbnail that forwards clicks to the view
 * model, and any other kind draws a transparent clickable surface with the category name that
 * forwards clicks to the caller. In every style only the first row carries the caller's focus
 * requester, so focus can be moved onto the list's head.
 */
package app.viewer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.home.HomeContent
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * Every element of items must match the kind: ZenteVelCatalogItem for 0 or 1,
 * ZenteVelCatalogCategory otherwise, or the cast inside the row throws ClassCastException; an
 * empty list adds no rows.
 */
private fun LazyListScope.CatalogListContent(
    items: List<Any>,
    viewModel: MainViewModel,
    onCategoryClick: (ZenteVelCatalogCategory) -> Unit,
    focusModifier: FocusRequester,
    kind: Int
) {
    this.itemsIndexed(items = items) { index, item ->
        when (kind) {
            0 -> {
                val catalogItem = item as ZenteVelCatalogItem
                // Keyed on the view model and the item, so recomposing the same row reuses one
                // click lambda and a row showing a different item gets a fresh one.
                val onClick = remember(viewModel, catalogItem) {
                    {
                        viewModel.onItemClick(catalogItem)
                    }
                }
                HomeContent.RecommendationThumb(
                    item = catalogItem,
                    onClick = onClick,
                    modifier = if (index == 0) Modifier.focusRequester(focusModifier) else Modifier
                )
            }

            1 -> {
                val catalogItem = item as ZenteVelCatalogItem
                val onClick = remember(viewModel, catalogItem) {
                    { viewModel.onItemClick(catalogItem) }
                }
                HomeContent.RecommendationThumb(
                    item = catalogItem,
                    onClick = onClick,
                    modifier = if (index == 0) Modifier.focusRequester(focusModifier) else Modifier
                )
            }

            else -> {
                val category = item as ZenteVelCatalogCategory
                // Row-local state kept by remember, so it resets when the row leaves composition;
                // it follows the row's focus through onFocusChanged below.
                var expanded by remember { mutableStateOf(false) }
                val onToggle = remember(onCategoryClick, category) {
                    { onCategoryClick(category) }
                }
                Surface(
                    onClick = onToggle,
                    modifier = if (index == 0) {
                        Modifier
                            .focusRequester(focusModifier)
                            .onFocusChanged { expanded = it.isFocused }
                    } else {
                        Modifier.onFocusChanged { expanded = it.isFocused }
                    },
                    color = Color.Transparent,
                    tonalElevation = 0.dp,
                    shadowElevation = 0.dp
                ) {
                    Text(category.name)
                }
            }
        }
    }
}
