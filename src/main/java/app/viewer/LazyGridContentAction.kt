package app.viewer

import androidx.compose.runtime.MutableState
import app.ui.common.CatalogKeyMapper
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class LazyGridContentAction(
    private val items: List<ZenteVelCatalogItem>,
    private val enabled: Boolean,
    private val selectedState: MutableState<Boolean>,
    private val cardSpacing: Float,
) : Function1<A.o_2, Any> {
    override fun invoke(scope: A.o_2): Any {
        // A new key mapper is built on each invocation.
        val keyMapper = CatalogKeyMapper(2)
        // Adds one grid entry per item, so an empty list adds none; both mappers are built over
        // the same list so keys and item lookups share indices.
        scope.D(
            items.size,
            IndexedItemMapper(13, keyMapper, items),
            ListItemAccessor(13, items),
            a0.a_2(
                699646206,
                AvatarPresetItem(
                    items,
                    enabled,
                    selectedState,
                    cardSpacing,
                ),
                true,
            ),
        )
        return Unit
    }
}
