/*
 * Builds the channel guide side panel: a 288dp-wide column with a title, a key hint that depends
 * on expanded, and a scrollable list of channel rows. The rows come from channelGuideItems, which
 * pairs each channel with its on-air programme from epgByChannel and reports taps as (row index,
 * channel id) through itemContent. The caller owns the cursor, the playing channel and the scroll
 * position through listState, and this code only renders them.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse

/**
 * Here expanded changes only the hint text, not the list itself. Scrolling to keep selectedIndex
 * visible is left to whoever holds listState.
 */
@Composable
fun ChannelGuideContent(
    expanded: Boolean,
    listState: LazyListState,
    channels: List<ZenteVelCatalogItem>,
    selectedIndex: Int,
    focusedChannelId: Int?,
    epgByChannel: Map<Int, ZenteVelLiveEpgResponse>,
    itemContent: (Int, Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .width(288.dp)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Channel guide",
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
        )
        // The hint lists the remote keys the caller is expected to handle. Nothing in this panel
        // reacts to those keys.
        Text(
            text = if (expanded) "UP/DOWN browse • OK switch • LEFT close" else "RIGHT to browse channels",
            color = Color.White.copy(alpha = 0.68f),
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp, fontWeight = FontWeight.Medium),
        )
        // The list is capped at 260dp tall, so rows beyond that are reached by scrolling listState
        // rather than by growing the panel.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(260.dp),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            channelGuideItems(channels, selectedIndex, focusedChannelId, epgByChannel, itemContent)
        }
    }
}

/**
 * The guide's rows: each channel with its programme on air; the cursor row ([selectedIndex]) is
 * highlighted and the channel playing ([focusedChannelId]) marked. A click hands the row's index
 * and channel id to [itemContent].
 */
fun androidx.compose.foundation.lazy.LazyListScope.channelGuideItems(
    channels: List<ZenteVelCatalogItem>,
    selectedIndex: Int,
    focusedChannelId: Int?,
    epgByChannel: Map<Int, ZenteVelLiveEpgResponse>,
    itemContent: (Int, Int) -> Unit,
) {
    // Rows are addressed by position only. The same index is compared with selectedIndex and
    // passed to itemContent, so it must match the caller's indexing of channels.
    items(channels.size) { index ->
        val channel = channels[index]
        val selected = index == selectedIndex
        // Takes the title of the first EPG entry that is flagged live or is airing now. It is null
        // when no EPG is cached for this channel or no entry matches, and then the second line
        // below is left out.
        val onAir = epgByChannel[channel.id]?.entries?.firstOrNull { it.isLive || it.isAiringNow() }?.title
        Column(
            Modifier
                .fillMaxWidth()
                .background(if (selected) Color(0xFFB7F56B) else Color.White.copy(alpha = 0.08f))
                .clickable { itemContent(index, channel.id) }
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // Black text sits on the light selected background and white text on the translucent
            // one. The programme line reuses this colour at 0.75 alpha.
            val textColor = if (selected) Color.Black else Color.White
            // The playing channel gets a ▶ prefix. It can be the same row as the cursor, and the
            // two markers are independent.
            Text(
                text = if (channel.id == focusedChannelId) "▶ ${channel.title}" else channel.title,
                color = textColor,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            if (onAir != null) Text(onAir, color = textColor.copy(alpha = 0.75f), style = MaterialTheme.typography.bodySmall)
        }
    }
}
