/*
 * Draws a guide panel for one channel: a header row with the item's title and an optional badge,
 * then a scrolling programme list, or a fixed message when results is empty. The list's rows come
 * from ProgrammeListContent, which is built from the selection, focus, time and reminder inputs
 * and cached with remember. The cached content is only rebuilt when one of those inputs changes.
 * listState belongs to the caller, so the scroll position survives here and can be driven from
 * outside.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * selectedIndex, nowMillis, the focus values, reminders and the three focus requesters are not
 * read here; they are only passed through to ProgrammeListContent.
 */
@Composable
fun SearchResultsContent(
    results: List<Any?>,
    listState: LazyListState,
    selectedIndex: Int,
    nowMillis: Long,
    focusedIndex: Int,
    isFocused: Boolean,
    highlightedIndex: Int?,
    compact: Boolean,
    context: Context,
    onProgrammeSelected: (Any?) -> Unit,
    reminders: List<Any?>,
    focusedProgramme: MutableState<Any?>,
    listFocusRequester: FocusRequester,
    headerFocusRequester: FocusRequester,
    playerFocusRequester: FocusRequester,
    item: ZenteVelCatalogItem?,
    showBadge: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Header: channel title and optional badge
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no item the title falls back to "EPG". weight(1f) gives the title all the width
            // the badge leaves, and a two-line limit with ellipsis keeps the header's height
            // bounded.
            Text(
                text = item?.title ?: "EPG",
                modifier = Modifier.weight(1f),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.05.em
                )
            )
            // The badge adds 14 dp plus the 4 dp row gap only when showBadge is true; otherwise
            // the title takes the full row.
            if (showBadge) {
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF7DD3FC).copy(alpha = 0.14f)),
                    contentAlignment = Alignment.Center
                ) {
                    // With contentDescription null, accessibility services skip the icon. Its tint
                    // is the background colour at full alpha, while the circle uses it at 14%.
                    Icon(
                        guideBadgeIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(8.dp),
                        tint = Color(0xFF7DD3FC)
                    )
                }
            }
        }

        // List content
        if (results.isNotEmpty()) {
            // Every argument of ProgrammeListContent is also a remember key, so a change to any of
            // them rebuilds the content; leaving one out would keep stale rows. A caller that
            // passes a new onProgrammeSelected lambda on each recomposition rebuilds the content
            // every time.
            val listContent = remember(
                results, selectedIndex, nowMillis, focusedIndex, isFocused, highlightedIndex, compact, context,
                onProgrammeSelected, reminders, focusedProgramme, listFocusRequester, headerFocusRequester,
                playerFocusRequester
            ) {
                ProgrammeListContent(
                    results, selectedIndex, nowMillis, focusedIndex, isFocused, highlightedIndex, compact, context,
                    onProgrammeSelected, reminders, focusedProgramme, listFocusRequester, headerFocusRequester,
                    playerFocusRequester
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(2.dp),
                content = listContent
            )
        } else {
            // Any empty results list shows this message and no LazyColumn, so listState is not
            // attached to a list.
            Text(
                "Programme guide unavailable for this channel right now.",
                color = Color.White.copy(alpha = 0.58f),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 13.sp
                )
            )
        }
    }
}
