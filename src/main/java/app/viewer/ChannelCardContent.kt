/*
 * Draws a pill-shaped label whose fill, border and text style follow three flags: selection (read
 * from the shared MutableState), highlight and compact. Selection outranks compact, and highlight
 * only changes anything while the label is selected.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ChannelCardContent(highlighted: Boolean, compact: Boolean, selectedState: MutableState<Boolean>, title: String) {
    Box(
        Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(
                when {
                    // The first matching branch wins, so order matters. Selected and highlighted
                    // gives accent at 0.22 alpha, selected alone gives white at 0.22, and
                    // unselected compact gives accent at 0.2. Highlight without selection falls
                    // through to the compact or default case.
                    selectedState.value && highlighted -> AccentColor.copy(alpha = 0.22f)
                    selectedState.value -> Color.White.copy(alpha = 0.22f)
                    compact -> AccentColor.copy(alpha = 0.2f)
                    else -> Color.White.copy(alpha = 0.055f)
                },
            )
            .border(
                if (selectedState.value && highlighted) 4.dp else if (!selectedState.value) 1.dp else 3.dp,
                when {
                    // The border width above is 4dp when selected and highlighted, 3dp when only
                    // selected, and 1dp whenever unselected, with or without compact. The colour
                    // follows the same priority order as the fill.
                    selectedState.value && highlighted -> AccentColor
                    selectedState.value -> Color.White
                    compact -> AccentColor.copy(alpha = 0.85f)
                    else -> Color.White.copy(alpha = 0.1f)
                },
                RoundedCornerShape(999.dp),
            )
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Text is dimmed to 0.78 alpha and Medium weight only when the label is neither selected
        // nor compact. Every other case uses full white and SemiBold.
        Text(
            text = title,
            color = Color.White.copy(alpha = if (!selectedState.value && !compact) 0.78f else 1.0f),
            style = MaterialTheme.typography.labelLarge.copy(
                fontSize = 12.sp,
                fontWeight = if (!selectedState.value && !compact) FontWeight.Medium else FontWeight.SemiBold,
            ),
        )
    }
}
