/*
 * Draws a live channel preview as stacked layers in one box: a solid background, then either the
 * player's video surface or, with no player, the item's backdrop image, then a top-to-bottom dark
 * gradient, then a column of text. The column pins a 1 dp spacer to the top and pushes the poster,
 * title and current programme title to the bottom. The compact flag switches the smaller spacing,
 * icon size and line heights, while the font sizes and poster size come from the caller.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.image.AsyncImageUtil
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

@Composable
private fun ChannelPreview(
    player: ExoPlayer?,
    item: ZenteVelCatalogItem?,
    loading: Boolean,
    epgEntry: ZenteVelLiveEpgEntry?,
    backgroundColor: Color,
    titleFontSize: TextUnit,
    epgFontSize: TextUnit,
    posterSize: Dp,
    compact: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // Video/poster area
        if (player != null) {
            // The player surface fills the whole preview and shows no playback controls.
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                PlayerSurface(
                    player = player,
                    modifier = Modifier.fillMaxSize(),
                    useController = false
                )
            }
        } else {
            // The backdrop is drawn only when there is no player and the item has a non-blank
            // backdrop URL; otherwise the background color shows through.
            item?.backdrop?.takeIf { it.isNotBlank() }?.let { backdrop ->
                AsyncImageUtil.asyncImage(
                    url = backdrop,
                    title = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Scrim over the video or image, fully transparent at the top and darkest at the bottom,
        // sitting behind the white text in the column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0x22000000),
                            Color(0xCC000000)
                        )
                    )
                )
        )

        // SpaceBetween with a spacer first and the content column second pins the content to the
        // bottom edge, inside 8 dp horizontal and 6 dp vertical padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Spacer(modifier = Modifier.height(1.dp))
            Column(
                verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 6.dp)
            ) {
                val poster = item?.poster
                // A null item or a blank poster URL both take the placeholder branch, so the
                // poster slot keeps the same size either way.
                if (!poster.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .size(posterSize)
                            .clip(RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The poster is fitted, not cropped, inside 3 dp of padding within the
                        // rounded posterSize box.
                        AsyncImageUtil.asyncImage(
                            url = item?.poster.orEmpty(),
                            title = item?.title,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(3.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                } else {
                    // No poster: show a placeholder icon
                    Box(
                        modifier = Modifier
                            .size(posterSize)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.White.copy(alpha = 0.1f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(if (compact) 18.dp else 20.dp),
                            tint = Color.White.copy(alpha = 0.88f)
                        )
                    }
                }

                // Title only — no description/overview text
                Text(
                    text = item?.title ?: if (loading) "Preparing live preview" else "Select a channel",
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Black,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = if (compact) 17.sp else 18.sp
                    )
                )

                // Current EPG entry
                if (epgEntry != null) {
                    // The programme title is only shown when an EPG entry is passed, in dimmer
                    // white; its line height is 12 sp when compact and 13 sp otherwise.
                    Text(
                        text = epgEntry.title,
                        color = Color.White.copy(alpha = 0.78f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = epgFontSize,
                            fontWeight = FontWeight.Bold,
                            lineHeight = if (compact) 12.sp else 13.sp
                        )
                    )
                }
            }
        }
    }
}
