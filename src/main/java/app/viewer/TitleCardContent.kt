/*
 * Draws a rounded row with a title and a subtitle, and autoNextState controls its highlight. When
 * the state is true, the background is brighter (white at 0.08 alpha instead of 0.04). A 1 dp
 * accent border appears, and a short accent bar with an 8 dp gap comes before the texts. When it
 * is false, the border is 0 dp and transparent and the bar is left out. The state is read on each
 * recomposition, so changing it updates the styling.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
private fun TitleCardContent(`autoNextState`: MutableState<Boolean>, title: String, subtitle: String) {
    // Clipping before background and border keeps the fill inside the same 14 dp shape, and the
    // padding added last sits inside the border.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = if (autoNextState.value) 0.08f else 0.04f)).border(width = if (autoNextState.value) 1.dp else 0.dp, color = if (autoNextState.value) AccentColor.copy(alpha = 0.45f) else Color.Transparent, shape = RoundedCornerShape(14.dp)).padding(horizontal = 14.dp, vertical = 10.dp)) {
        if (autoNextState.value) {
            // A 999 dp corner radius on a 3 by 18 dp bar rounds both ends fully into a pill.
            Box(modifier = Modifier.width(3.dp).height(18.dp).clip(RoundedCornerShape(999.dp)).background(AccentColor.copy(alpha = 0.75f)))
            Spacer(modifier = Modifier.width(8.dp))
        }
        // The title is dimmer (0.78 alpha) than the fully white subtitle, and both use 12 sp
        // semibold.
        Text(text = `title`, color = Color.White.copy(alpha = 0.78f), style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold))
        Text(text = `subtitle`, color = Color.White, style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold))
    }
}
