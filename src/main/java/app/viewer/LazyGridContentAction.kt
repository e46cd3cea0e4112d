/*
 * Fills a lazy grid with one avatar preset card per list entry, taking stable keys from
 * IndexedItemMapper over a CatalogKeyMapper and content types from ListItemAccessor.
 */
package app.viewer

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import app.ui.common.CatalogKeyMapper
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

class LazyGridContentAction(
    private val items: List<ZenteVelAvatarPreset>,
    private val enabled: Boolean,
    private val selectedState: MutableState<String>,
    private val cardSpacing: Float,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // A new key mapper is built each time the grid content is invoked.
        val keyMapper = CatalogKeyMapper(2)
        // The slot count equals the list size; each slot builds an AvatarPresetItem from the
        // shared list, flag, state and spacing and renders it for its index in this scope.
        scope.items(
            items.size,
            IndexedItemMapper(13, keyMapper, items),
            contentType = ListItemAccessor(13, items),
        ) { index ->
            AvatarPresetItem(
                items,
                enabled,
                selectedState,
                cardSpacing,
            )(this, index)
        }
    }
}
