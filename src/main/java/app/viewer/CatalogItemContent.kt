/*
 * Shows one catalog item as a recommendation thumbnail and decides which focus requester, if any,
 * that thumbnail carries.
 */
package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

@Composable
private fun CatalogItemContent(
    items: List<ZenteVelCatalogItem>,
    onAction: (ZenteVelCatalogItem, Int) -> Unit,
    hasFocus: Boolean,
    focusState: CarouselState,
    focusRequesterLeft: FocusRequester,
    isFirstRow: Boolean,
    focusRequesterFirst: FocusRequester,
    index: Int,
) {
    // index must lie within items, or this lookup throws.
    val item = items[index]
    HomeContent.RecommendationThumb(
        item = item,
        onClick = { onAction(item, index) },
        modifier =
            when {
                // This branch is checked first, so the item matching the remembered key gets the
                // left requester even if it is also the first item of the first row.
                hasFocus && ViewUtils.catalogItemKey(item) == focusState.focusedKey ->
                    Modifier.focusRequester(focusRequesterLeft)
                // With nothing focused yet, the first item of the first row takes the focus.
                isFirstRow && index == 0 && focusState.focusedKey.isBlank() ->
                    Modifier.focusRequester(focusRequesterFirst)
                else -> Modifier
            },
    )
}
