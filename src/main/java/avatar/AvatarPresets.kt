/*
 * Frames a preset avatar for pickers: ProfileAvatar still draws the image, and this adds only a
 * fixed size, rounded corners and a faint white edge.
 */
package avatar

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.viewer.ProfileAvatar
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

/** A preset's avatar at [size] in a [borderWidth] frame, drawn as the profiles draw theirs (ProfileAvatar). */
@Composable
fun AvatarPresetIcon(preset: ZenteVelAvatarPreset, contentDescription: String, size: Dp, borderWidth: Dp) {
    // RoundedCornerShape(20) means 20 percent of the size, not 20 dp, so the rounding grows with
    // the icon.
    val shape = RoundedCornerShape(20)
    // Clip and border use the same shape, so the border follows the rounded edge exactly.
    ProfileAvatar(
        preset,
        contentDescription,
        Modifier.size(size).clip(shape).border(borderWidth, Color.White.copy(alpha = 0.14f), shape),
    )
}
