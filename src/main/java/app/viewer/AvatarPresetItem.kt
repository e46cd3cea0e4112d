/*
 * Draws one selectable avatar tile for a lazy grid, reading and writing the selection through a
 * shared MutableState that holds a preset id. Its look comes from three inputs: whether it has
 * focus, whether its id matches the state, and the compact flag. Clicking stores the tile's id in
 * the state, which recomposes every tile reading it, so the old tile loses its highlight and the
 * new one gains it.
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
import androidx.compose.runtime.MutableState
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

class AvatarPresetItem(
    val presets: List<ZenteVelAvatarPreset>,
    val compact: Boolean,
    val selectedPresetId: MutableState<String>,
    val cornerRadius: Float
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The caller's item count must match presets.size, or this lookup throws.
        val preset = presets[index]
        // Focus is reset to false whenever the preset changes, because
        // remember drops the old state on a key change.
        val focused = remember(preset.id) { mutableStateOf(false) }
        // Invalid accent strings fall back to the app accent color.
        val accent = runCatching { ComposeColor(Color.parseColor(preset.accent)) }.getOrDefault(ViewerAccentColor)
        val selected = selectedPresetId.value == preset.id
        // Focused compact tiles get 5, idle unselected tiles get 1, and every other case gets 3,
        // e.g. a focused tile when not compact, or a selected one.
        val borderWidth = if (focused.value && compact) 5 else if (!focused.value && !selected) 1 else 3
        // Focus outranks selection: a focused selected tile shows the focus color, not its accent.
        val borderColor = if (focused.value && compact) {
            ViewerAccentColor
        } else if (focused.value) {
            ComposeColor.White
        } else if (selected) {
            accent
        } else {
            ComposeColor.White.copy(alpha = 0.1f)
        }
        // Focused tiles tint slightly more than selected ones, e.g. alpha 0.28 compact or 0.22
        // otherwise, against 0.2 when only selected.
        val containerColor = if (focused.value) {
            accent.copy(alpha = if (compact) 0.28f else 0.22f)
        } else if (selected) {
            accent.copy(alpha = 0.2f)
        } else {
            ComposeColor.White.copy(alpha = 0.055f)
        }
        // Clicking an already selected tile writes the same id again, so selection never toggles
        // off here.
        val onClick = remember(selectedPresetId, preset) { { selectedPresetId.value = preset.id } }
        Surface(
            onClick = onClick,
            modifier = Modifier
                .widthIn(min = if (compact) 118.dp else 96.dp)
                .graphicsLayer {
                    // Only a focused compact tile grows, by 6 percent, around its center.
                    val scale = if (focused.value && compact) 1.06f else 1f
                    scaleX = scale
                    scaleY = scale
                }
                .onFocusChanged { focused.value = it.isFocused }
                .clip(RoundedCornerShape(20.dp))
                .border(BorderStroke(borderWidth.dp, borderColor), RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            color = containerColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = if (compact) 12.dp else 10.dp,
                        vertical = if (compact) 10.dp else 8.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The artwork is clipped with cornerRadius in dp, separate from the tile's fixed
                // 20 dp corners.
                AvatarArtwork(
                    preset = preset,
                    modifier = Modifier
                        .size(if (compact) 56.dp else 46.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                )
                // Names longer than two lines end in an ellipsis; focus switches the text to the
                // brighter onSurface color.
                Text(
                    text = preset.name,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                    color = if (focused.value) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}
