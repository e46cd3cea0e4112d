/*
 * Renders a small card for a catalog item. The card has a short artwork strip with a favourite
 * icon and an optional badge laid over it, then the item title, the current programme title from
 * the EPG batch, and a thin progress bar. All inputs are plain values: progress is passed in
 * rather than computed here. compact only changes heights, padding, font sizes and how many lines
 * the programme title may use. Nothing is stored, so the caller must recompose the card with new
 * epgBatch or progress values for it to update.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem

/**
 * progress is forwarded unchanged to the bar, so it is expected as a fraction, for example 0.5f
 * for half-way.
 */
@Composable
fun ProgrammeCard(
    item: ZenteVelCatalogItem,
    epgBatch: ZenteVelLiveEpgBatchItem?,
    compact: Boolean,
    progress: Float,
    showClasses: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        // The artwork strip is 32dp high in compact mode and 34dp otherwise. Its Box draws
        // children in order, so the icons declared after the image or initial sit on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (compact) 32.dp else 34.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Black.copy(alpha = 0.22f)),
            contentAlignment = Alignment.Center
        ) {
            // isNullOrBlank treats null, "" and whitespace alike, and all three fall back to the
            // initial letter.
            if (!item.poster.isNullOrBlank()) {
                PosterImage(
                    item.poster,
                    contentDescription = item.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(
                            horizontal = if (compact) 4.dp else 5.dp,
                            vertical = if (compact) 2.dp else 3.dp
                        ),
                    contentScale = ContentScale.Crop
                )
            } else {
                // take(1) on an empty title returns "", so nothing is drawn. A title of "news"
                // shows "N".
                Text(
                    item.title.take(1).uppercase(),
                    color = Color.White.copy(alpha = 0.88f),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = if (compact) 14.sp else 15.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                )
            }
            // The favourite icon is always drawn. Its tint is FavoriteColor only when
            // item.viewer?.favorite is exactly true; a null viewer, a null flag or false all give
            // a faint white.
            Icon(
                FavoriteIcon,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(2.dp)
                    .size(10.dp),
                tint = if (item.viewer?.favorite == true) FavoriteColor else Color.White.copy(alpha = 0.28f)
            )
            // When showClasses is true, a 12dp dark circle in the bottom-left corner holds an 8dp
            // badge icon.
            if (showClasses) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(2.dp)
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.48f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        BadgeIcon,
                        contentDescription = null,
                        modifier = Modifier.size(8.dp),
                        tint = Color(0xFF7DD3FC)
                    )
                }
            }
        }
        // The item title is kept to one 8sp line and ends with an ellipsis when it is too long.
        Text(
            item.title,
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = 8.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.06.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A null epgBatch or a null current entry shows "Programme info loading". Compact mode
        // allows one line; otherwise two lines are allowed.
        Text(
            epgBatch?.current?.title ?: "Programme info loading",
            color = Color.White.copy(alpha = 0.72f),
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = if (compact) 6.8.sp else 7.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = if (compact) 8.sp else 8.5.sp
            ),
            maxLines = if (compact) 1 else 2,
            overflow = TextOverflow.Ellipsis
        )
        // Clipping with a 999dp corner radius fully rounds both ends of the 2dp bar at any width.
        // The filled part uses FavoriteColor.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(999.dp))
                .height(2.dp),
            color = FavoriteColor,
            trackColor = Color.White.copy(alpha = 0.1f)
        )
    }
}
