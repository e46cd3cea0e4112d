/*
 * Adds one lazy-grid item per avatar preset, each drawn by an AvatarTileItem that gets the same
 * presets, selection, compact flag, select callback and corner radius.
 */
package app.viewer

import androidx.compose.foundation.lazy.grid.LazyGridScope
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

class AvatarGridContent(
    val presets: List<ZenteVelAvatarPreset>,
    val selection: AvatarSettings,
    val compact: Boolean,
    val onSelect: (ZenteVelAvatarPreset) -> Unit,
    val cornerRadius: Float
) {
    operator fun invoke(grid: LazyGridScope) {
        grid.items(
            count = presets.size,
            key = { index: Int -> presets[index].id },
            contentType = { _: Int -> null }
        ) { index: Int ->
            AvatarTileItem(
                presets = presets,
                selection = selection,
                compact = compact,
                onSelect = onSelect,
                cornerRadius = cornerRadius,
            ).invoke(this, index)
        }
    }
}
