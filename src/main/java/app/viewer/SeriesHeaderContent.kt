/*
 * Draws a one-row channel header: a logo image when the channel has a non-blank logo value,
 * otherwise a tile with the first letters of the name, followed by the name. The compact flag
 * slightly enlarges the paddings, spacing, logo width and font size. logoSize sets the height of
 * the image or tile in dp.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.RemoteImage
import java.util.Locale

@Composable
fun SeriesHeaderContent(
    compact: Boolean,
    item: ViewerLiveProviderChannel,
    logoSize: Float
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = (if (compact) 8 else 6).dp,
                vertical = (if (compact) 6 else 4).dp
            ),
        horizontalArrangement = Arrangement.spacedBy((if (compact) 8 else 6).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val value = item.logo
        if (value != null && !value.isBlank()) {
            Box(
                modifier = Modifier
                    .height(logoSize.dp)
                    .width((logoSize + (if (compact) 4 else 2)).dp)
                    .clip(RoundedCornerShape(8)),
                contentAlignment = Alignment.Center
            ) {
                RemoteImage(value, item.name, Modifier.fillMaxWidth().padding(3.dp), ContentScale.Fit)
            }
        } else {
            // No logo: show the first two letters of the name on a faint tile
            Box(
                modifier = Modifier
                    .size(logoSize.dp)
                    .clip(RoundedCornerShape(8))
                    .background(Color.White.copy(alpha = 0.035f), RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                val ic = item.name
                // min keeps substring in range for short names: Tom gives To, a one-letter name
                // gives that letter, and an empty name leaves the tile empty.
                val value2 = ic.substring(0, java.lang.Math.min(2, ic.length))
                // Locale.ROOT keeps the upper-casing the same whatever the device locale is.
                val textUpperCase = value2.uppercase(Locale.ROOT)
                Text(
                    text = textUpperCase,
                    color = Color.White.copy(alpha = 0.88f),
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
        Text(
            text = item.name,
            modifier = Modifier.weight(1f),
            color = Color.White.copy(alpha = 0.9f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = if (compact) 11.sp else 10.5.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
