/*
 * Draws one avatar tile for a lazy grid whose selection is read from an AvatarSettings value and
 * changed only through the onSelect callback, so the caller owns the state update. Focus,
 * selection and the compact flag decide border, fill, scale and text color, much like
 * AvatarPresetItem but with its own colors, 18 dp corners and wider minimum widths.
 */
package app.viewer

import android.graphics.Color
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

class AvatarTileItem(
    val presets: List<ZenteVelAvatarPreset>,
    val selection: AvatarSettings,
    val compact: Boolean,
    val onSelect: (ZenteVelAvatarPreset) -> Unit,
    val cornerRadius: Float
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The grid's item count must equal presets.size, or this lookup throws.
        val preset = presets[index]
        // The flag follows focus; it resets whenever the preset changes.
        val focused = remember(preset.id) { mutableStateOf(false) }
        // Read here because remember's block is not composable and cannot read the theme; since
        // the remember below keys only on the accent string, a later theme change does not refresh
        // a fallback already stored.
        val fallbackColor = MaterialTheme.colorScheme.primary
        // Invalid accent strings fall back to the theme's primary color.
        val accent = remember(preset.accent) {
            runCatching { ComposeColor(Color.parseColor(preset.accent)) }.getOrDefault(fallbackColor)
        }
        val selected = selection.selectedId == preset.id
        // Same widths as AvatarPresetItem: a focused tile outside compact mode gets 3, the same as
        // a selected one.
        val borderWidth = if (focused.value && compact) 5 else if (!focused.value && !selected) 1 else 3
        // Unlike AvatarPresetItem, a focused tile outside compact mode uses the accent rather than
        // white, so there focus and selection differ only in their fill.
        val borderColor = if (focused.value && compact) {
            ViewerAccentColor
        } else if (!focused.value && !selected) {
            ComposeColor.White.copy(alpha = 0.12f)
        } else {
            accent
        }
        // Idle unselected tiles get an opaque dark fill instead of a translucent one, so the
        // background does not show through.
        val containerColor = if (focused.value) {
            accent.copy(alpha = if (compact) 0.26f else 0.2f)
        } else if (selected) {
            accent.copy(alpha = 0.16f)
        } else {
            ComposeColor(0xFF1A1F26)
        }
        // Rebuilt whenever onSelect or the preset changes; a caller passing a new lambda on each
        // recomposition gets a new click handler each time.
        val onClick = remember(onSelect, preset) { { onSelect(preset) } }
        Surface(
            onClick = onClick,
            modifier = Modifier
                .widthIn(min = if (compact) 128.dp else 108.dp)
                .graphicsLayer {
                    // Only a focused compact tile grows, by 6 percent; the layer sits before clip
                    // and border, so they scale too.
                    val scale = if (focused.value && compact) 1.06f else 1f
                    scaleX = scale
                    scaleY = scale
                }
                .onFocusChanged { focused.value = it.isFocused }
                .clip(RoundedCornerShape(18.dp))
                .border(BorderStroke(borderWidth.dp, borderColor), RoundedCornerShape(18.dp)),
            shape = RoundedCornerShape(18.dp),
            color = containerColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = if (compact) 12.dp else 10.dp,
                        vertical = if (compact) 10.dp else 8.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Artwork is 56 dp compact or 46 dp otherwise, clipped with cornerRadius
                // independently of the tile's 18 dp shape.
                AvatarArtwork(
                    preset = preset,
                    modifier = Modifier
                        .size(if (compact) 56.dp else 46.dp)
                        .clip(RoundedCornerShape(cornerRadius)),
                )

                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // Long names wrap to at most two lines and then end in an ellipsis; focus
                    // switches the text to onSurface.
                    Text(
                        text = preset.name,
                        style = MaterialTheme.typography.labelSmall,
                        textAlign = TextAlign.Center,
                        color = if (focused.value) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
