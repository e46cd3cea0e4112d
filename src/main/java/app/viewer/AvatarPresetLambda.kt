/*
 * Renders one avatar preset as an icon above its label, and exposes it as a function of a composer
 * and change flags so it can be passed where a composable lambda is expected. The kind field picks
 * one of two layouts. Kind 0 has tighter padding and spacing and smaller bold text whose
 * brightness follows the selected state. Any other value has looser spacing and the theme's
 * default small label style. Both layouts read selectedState.value while composing, so a change to
 * that state recomposes the border and the text.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import avatar.AvatarPresetIcon
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

/**
 * selectable only controls the thicker border: a selected preset that is not selectable still gets
 * the 2 dp border.
 */
class AvatarPresetLambda(
    val preset: ZenteVelAvatarPreset,
    val size: Dp,
    val selectable: Boolean,
    val selectedState: MutableState<Boolean>,
    val kind: Int,
) : Function2<Composer, Int, Unit> {
    // Composable body; a compiled composable lambda takes the composer and the change flags.
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier.padding(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The border widens from 2 dp to 3 dp only when the preset is both selected
                    // and selectable.
                    AvatarPresetIcon(
                        preset = preset,
                        contentDescription = preset.label,
                        size = size,
                        borderWidth = if (selectedState.value && selectable) 3.dp else 2.dp,
                    )
                    // The label drops to 90% alpha when not selected and is cut to one line with
                    // an ellipsis; the copy keeps labelSmall's other attributes but sets 10 sp and
                    // semi-bold.
                    Text(
                        preset.label,
                        color = Color.White.copy(alpha = if (selectedState.value) 1f else 0.9f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall.copy(
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }
            else -> {
                // Every kind other than 0, negative values included, falls through to this roomier
                // layout, whose label stays fully white whether or not the preset is selected.
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AvatarPresetIcon(
                        preset = preset,
                        contentDescription = preset.label,
                        size = size,
                        borderWidth = if (selectedState.value && selectable) 3.dp else 2.dp,
                    )
                    Text(
                        preset.label,
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }

    /**
     * Passes the composer and change flags straight through to content, untouched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
