package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

/** A programme hit (LiveScreenCallback kind 3) plays as the same programme in the live guide does. */
fun CatalogActions.openSearchResult(viewModel: MainViewModel, channel: ZenteVelCatalogItem, epgEntry: ZenteVelLiveEpgEntry) =
    viewModel.playLiveEntry(channel, epgEntry)

/**
 * TEMPORARY stand-in for ViewerComposeLambda kind 3 (the detail branch rewrites that file): a
 * programme hit's title, channel and times. After merging, SearchScreen draws
 * ViewerComposeLambda(result, expanded).invoke() instead.
 */
@Composable
fun SearchEpgRow(result: EpgSearchResult, expanded: MutableState<Boolean>) {
    Column(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), Arrangement.spacedBy(4.dp), Alignment.Start) {
        Text(
            result.entry.title, color = Color.White, maxLines = 2,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 13.sp, fontWeight = if (expanded.value) FontWeight.Medium else FontWeight.Normal)
        )
        Text(result.item.title, color = Color(0xFFB7F56B).copy(alpha = if (expanded.value) 0.95f else 0.72f), maxLines = 1, fontSize = 11.sp)
        Text("${result.entry.start} - ${result.entry.end}", color = Color.White.copy(alpha = 0.58f), maxLines = 1, fontSize = 10.sp)
    }
}
