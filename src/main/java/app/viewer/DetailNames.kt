package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.image.AsyncImageUtil
import app.offline.OfflineLibrary
import app.offline.OfflineVideoEntry
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelSeriesEpisode

// The movie detail, series and actor pages: the names their code calls, joined to the fullest copies.

/** The detail page's state, as the trailer button reads it. */
typealias ContentDetails = ContentDetailState

/** Back from the series page, to the screen it was opened from. */
fun MainViewModel.closeSeriesDetail() =
    uiState.update { it.copy(screen = it.seriesDetail.returnScreen, errorMessage = null, seriesDetail = SeriesDetailState()) }

/** A season chip: shows [season]'s episodes of [series]; a reload keeps the choice. */
fun MainViewModel.openSeriesDetail(series: ZenteVelCatalogItem, season: Int) = uiState.update {
    // A chip from a series other than the one on the page changes nothing.
    if (it.seriesDetail.series?.id != series.id) it else it.copy(seriesDetail = it.seriesDetail.copy(selectedSeason = season))
}

/**
 * An item without viewer state counts as not a favourite.
 */
val SeriesDetailState.isFavorite: Boolean get() = series?.viewer?.favorite == true

/** What an episode chip plays: the episode, in its series. */
class PlaybackRoute(val episode: ZenteVelSeriesEpisode, val series: ZenteVelCatalogItem?)

/**
 * The series travels with the episode so the player can show its title.
 */
fun ZenteVelSeriesEpisode.toPlaybackRoute(series: ZenteVelCatalogItem?) = PlaybackRoute(this, series)

/** Plays the route's episode, back to the series page; playEpisode resumes it where its item was left. */
@Suppress("UNUSED_PARAMETER")
fun MainViewModel.startPlayback(route: PlaybackRoute, resumeFromResumeSnapshot: Boolean) =
    with(ViewerPlayHelpers) { playEpisode(route.episode, route.series?.title, ViewerScreen.SeriesDetail) }

/** A remote image whose description may be missing, as the series page passes its title. */
@Composable
fun AsyncImageUtil.asyncImage(model: String, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
    asyncImage(model, contentDescription ?: "", modifier, contentScale)

/**
 * The gold of the rating stars on the detail page.
 */
val StarColor = Color(0xFFF5C542)

/**
 * The release date as the detail meta row shows it.
 */
fun formatReleaseDate(date: String) = DetailRefresher.formatDate(date)

/** Where the series page's season filter goes back to. */
val ViewerPlayUiState.previousScreen: ContentType get() = seriesDetail.returnScreen

// The offline library under the names ViewerHelpers' offline functions use.
val MainViewModel.localVideoStore: OfflineLibrary get() = offlineLibrary
/**
 * Each call reads the library's entries again.
 */
fun OfflineLibrary.entries(): List<OfflineVideoEntry> = loadEntries()
/** Saved titles list in the order they were saved. */
val OfflineVideoEntry.scope: Long get() = createdAtEpochMs

// The pieces of ViewerComposeLambda's kinds.

/** A programme found by the search, as the result row reads it. */
typealias SearchEpgResult = EpgSearchResult
/**
 * The programme entry that matched the search.
 */
val EpgSearchResult.epgEntry get() = entry
/**
 * The channel item the programme belongs to.
 */
val EpgSearchResult.channel get() = item

/** What the offline library row's buttons do with its entry: index 0 plays it, 1 removes it. */
fun interface OfflineActions {
    fun onEntryAction(entry: OfflineVideoEntry, index: Int)
}

/**
 * Each button gets its own lambda, holding its entry and index.
 */
fun OfflineEntryAction(actions: OfflineActions, entry: OfflineVideoEntry, index: Int): () -> Unit =
    { actions.onEntryAction(entry, index) }

object OfflineComposables {
    /**
     * Icon-only buttons, so the descriptions carry the meaning for accessibility.
     */
    val primaryActionContent: @Composable () -> Unit = { Icon(playIcon, contentDescription = "Play", tint = Color.White) }
    val secondaryActionContent: @Composable () -> Unit = { Icon(deleteIcon, contentDescription = "Remove", tint = Color.White) }
}

object DetailComposables {
    /**
     * The label of the detail page's trailer button.
     */
    val actionContent: @Composable RowScope.() -> Unit = { Text("Trailer", color = Color.White) }
}

object HeaderComposables {
    /**
     * Drawn in the same accent green as the top bar.
     */
    val trailingContent: @Composable RowScope.() -> Unit = { Text("OK", color = Color(0xFFB7F56B)) }
}

/** A toggle's content: its switch, on while the item is checked. */
@Suppress("UNUSED_PARAMETER")
fun AvatarItemHolder(index: Int, item: AvatarItem): @Composable RowScope.() -> Unit =
    { Switch(checked = item.isChecked, onCheckedChange = null) }
