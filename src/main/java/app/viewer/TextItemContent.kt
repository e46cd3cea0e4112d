/*
 * Draws a text label in one of four styles chosen by value: padded, centred, semibold text in a
 * box; padded, near-white body text; bold text; or plain text.
 */
package app.viewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TextItemContent(val text: String, val value: Int) {
    @Composable
    operator fun invoke() {
        when (value) {
            // Value 0 wraps the label in a padded box with centred content at 15 sp semibold.
            0 -> Box(
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Value 1 uses the theme's bodyLarge style at medium weight in white at 94% opacity.
            1 -> Text(
                text = text,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
                color = Color.White.copy(alpha = 0.94f),
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
            )

            // Value 2 only makes the text bold and keeps the other defaults.
            2 -> Text(
                text = text,
                fontWeight = FontWeight.Bold
            )

            else ->
                Text(text = text)
        }
    }
}
