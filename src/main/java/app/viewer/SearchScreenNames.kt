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
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry

/**
 * TEMPORARY copy of FocusKeyCallback kind 5 (the search query handler) in the search state's
 * names, until FocusKeyCallback is in the build: the search screen then calls
 * FocusKeyCallback(5, viewModel) instead. The running search is the view model's refreshJob,
 * which clearSearch cancels.
 */
fun onSearchQueryChange(viewModel: MainViewModel, query: String) {
    viewModel.uiState.update {
        it.copy(searchState = it.searchState.copy(query = query))
    }
    val trimmedQuery = query.trim()
    // Queries shorter than 3 characters after trimming clear the results and stop any
    // running search.
    if (trimmedQuery.length < 3) {
        viewModel.refreshJob?.cancel(null)
        viewModel.uiState.update {
            val emptyGroups = emptyList<Nothing>()
            it.copy(
                searchState = it.searchState.copy(
                    loading = false,
                    resultsLive = emptyGroups,
                    resultsMovies = emptyGroups,
                    resultsSeries = emptyGroups,
                    resultsEpg = emptyGroups
                )
            )
        }
    } else {
        // Each new query cancels the previous search job so only the latest query
        // delivers results.
        viewModel.refreshJob?.cancel(null)
        viewModel.refreshJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            delayedRefresh(viewModel, trimmedQuery)
        }
    }
}

/** A programme hit (LiveScreenCallback kind 3) opens its channel. */
fun CatalogActions.openSearchResult(viewModel: MainViewModel, channel: ZenteVelCatalogItem, epgEntry: ZenteVelLiveEpgEntry) =
    with(ViewerPlayHelpers) { viewModel.playCatalogItem(channel) }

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
