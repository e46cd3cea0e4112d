/*
 * Renders one label-like element whose look is picked by the integer variant. Variants 0, 1 and 2
 * draw a single line of text in a rounded chip, and every other value draws a tile for an
 * EpisodeItem: an image, or a two-letter placeholder, with the title below. The selected flag
 * changes the background, border, padding, sizes and text alpha in every branch. Content is cast
 * to the type its branch expects without a check, so a variant paired with the wrong content type
 * throws ClassCastException when composed.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.image.RemoteImage

class LabelComposable(
    val variant: Int,
    val content: Any,
    val selected: Boolean,
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // A 999.dp radius is larger than half of any chip's height, so Compose clamps the
                // corners and the chip becomes a full capsule.
                val shape = RoundedCornerShape(999.dp)
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(if (selected) AccentColor.copy(alpha = 0.18f) else Color.White.copy(alpha = 0.06f))
                        .border(if (selected) 1.dp else 0.dp, if (selected) AccentColor.copy(alpha = 0.55f) else Color.Transparent, shape)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                ) {
                    // Unselected text drops to 78% white so the selected chip stands out at 95%.
                    Text(content as String, color = Color.White.copy(alpha = if (selected) 0.95f else 0.78f), style = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.2.sp))
                }
                return
            }

            // Differs from variant 0 in a slightly stronger unselected fill (0.08 against 0.06),
            // centred content and fully opaque text with no extra letter spacing.
            1 -> {
                val shape = RoundedCornerShape(999.dp)
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(if (selected) AccentColor.copy(alpha = 0.18f) else Color.White.copy(alpha = 0.08f))
                        .border(if (selected) 1.dp else 0.dp, if (selected) AccentColor.copy(alpha = 0.55f) else Color.Transparent, shape)
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(content as String, color = Color.White, style = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold))
                }
                return
            }

            // Uses a larger tab-like shape with 14.dp corners and more padding; it has no fill
            // when unselected and a border in AccentSoftColor when selected.
            2 -> {
                val shape = RoundedCornerShape(14.dp)
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(if (selected) AccentColor.copy(alpha = 0.11f) else Color.Transparent)
                        .border(if (selected) 1.dp else 0.dp, if (selected) AccentSoftColor.copy(alpha = 0.9f) else Color.Transparent, shape)
                        .padding(horizontal = 18.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(content as String, color = if (selected) Color.White else Color.White.copy(alpha = 0.82f), style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.35.sp))
                }
                return
            }

            else ->
                run {
                    // Throws ClassCastException if content is not an EpisodeItem.
                    val element = content as EpisodeItem
                    Column(
                        modifier = Modifier.fillMaxSize().padding(if (selected) 6.dp else 10.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Checking for null first lets isNotBlank run on a non-null value; a blank
                        // URL falls through to the letter placeholder, the same as a missing one.
                        if (element.imageUrl != null && element.imageUrl.isNotBlank()) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(0.88f)
                                    .height(if (selected) 52.dp else 84.dp)
                                    .clip(RoundedCornerShape(if (selected) 18.dp else 14.dp)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Crop fills the padded box and cuts off any part of the image
                                // that overflows it.
                                RemoteImage(
                                    element.imageUrl,
                                    element.title,
                                    Modifier.fillMaxSize().padding(horizontal = if (selected) 4.dp else 5.dp, vertical = if (selected) 2.dp else 3.dp),
                                    ContentScale.Crop,
                                )
                            }
                        } else {
                            // Without an image, the first two letters of the title stand in for it.
                            Box(
                                modifier = Modifier
                                    .size(if (selected) 52.dp else 80.dp)
                                    .clip(RoundedCornerShape(if (selected) 18.dp else 14.dp))
                                    .background(Color.White.copy(alpha = 0.035f)),
                                contentAlignment = Alignment.Center,
                            ) {
                                // take(2) copes with short titles: "news" shows "NE", a one-letter
                                // title shows that single letter, and an empty title shows
                                // nothing.
                                Text(element.title.take(2).uppercase(), color = Color.White.copy(alpha = 0.9f), style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black, fontFamily = FontFamily.SansSerif))
                            }
                        }
                        // The selected tile fits the title on one line at 10.5sp, while unselected
                        // tiles allow two lines at 12sp; longer text ends in an ellipsis.
                        Text(
                            element.title,
                            modifier = Modifier.padding(top = if (selected) 4.dp else 6.dp),
                            color = Color.White.copy(alpha = 0.88f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (selected) 1 else 2,
                            style = MaterialTheme.typography.titleSmall.copy(fontSize = if (selected) 10.5.sp else 12.sp, fontWeight = FontWeight.Black),
                        )
                    }
                    return
                }
        }
    }
}
