/*
 * Builds the series detail screen and a few helpers that act on ViewerPlayViewModel state. The
 * screen reads state.seriesDetail and, for artwork, rating, date and overview, prefers the fetched
 * metadata over the series' own fields. Clicks go back to the view model: the back arrow and the
 * remote's Back call closeSeriesDetail, season chips reopen the detail for that season, and
 * episode chips start playback. toggleButton is the focus-aware chip both rows use. The remaining
 * functions change the view model's _uiState through update; removeCachedItem deletes a stored
 * video file and its entry while holding the store's lock, then calls resetPlaybackState to
 * refresh the offline list.
 */
package app.viewer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.autofill.AutofillId
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.allViews
import app.ui.artwork.HeroArtwork
import app.ui.common.Section
import app.image.AsyncImageUtil
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.R
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.math.sqrt






/**
 * Draws a chip that turns white with black text when it is selected or holds focus, and is
 * transparent with dimmed white text otherwise. The caller's modifier comes first in the chain, so
 * a focusRequester passed in by the caller sits ahead of the focus handling added here.
 */
@Composable
fun toggleButton(
    text: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Focus is tracked per chip in remembered state, because a focused chip should look the same
    // as a selected one without the caller having to track focus.
    var isFocused by remember { mutableStateOf(false) }
    // Example: selected=false and focused=true gives a white chip with black text; selected=false
    // and unfocused gives a transparent chip with white text at 86% alpha.
    val isActive = selected || isFocused
    val focusModifier =
        modifier
            .onFocusChanged { focusState ->
                isFocused = focusState.isFocused
            }
            .focusable(true, null)

    Surface(
        onClick = onClick,
        modifier = focusModifier,
        color = if (isActive) Color.White else Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Text(text, color = if (isActive) Color.Black else Color.White.copy(alpha = 0.86f))
    }
}

/**
 * Draws a full-screen series page: hero artwork under a darkening gradient, a close button, then a
 * row with a poster, a title/meta column and a seasons/episodes column. Of the three focus
 * requesters, only backRequester is asked for focus here; the other two are attached to the first
 * season chip and the first episode chip.
 */
@Composable
fun SeriesDetailScreen(state: ViewerUiState, viewModel: ViewerPlayViewModel) {
            val detail = state.seriesDetail
            val series = detail.series
            val metadata = detail.detail?.metadata
            val meta = series?.meta
            // Each image falls back in order. For example, with no metadata and no series backdrop
            // but a series poster, the poster becomes the background as well.
            val poster = metadata?.posterUrl ?: series?.poster
            val background = metadata?.backdropUrl ?: series?.backdrop ?: poster
            val backRequester = remember { FocusRequester() }
            val metaRequester = remember { FocusRequester() }
            val episodeRequester = remember { FocusRequester() }
            // The remote's Back does what the close button does.
            BackHandler(onBack = viewModel::closeSeriesDetail)

            // The effect restarts whenever the series id or the favorite flag changes, and each
            // restart moves focus back to the close button.
            LaunchedEffect(series?.id, detail.isFavorite) {
                backRequester.requestFocus()
            }

            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black),
            ) {
                // The hero is drawn only for a non-blank URL; otherwise the black Box background
                // shows behind the gradient.
                if (!background.isNullOrBlank()) {
                    HeroArtwork(
                        url = background,
                        contentDescription = series?.title ?: "Series",
                    )
                }
                // The overlay sits above the hero and below the content. It darkens toward the
                // bottom and ends fully opaque, which keeps the white text readable on any
                // artwork.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color(0xA6000000),
                                        Color(0x5A000000),
                                        Color(0xD9000000),
                                        Color(0xFF000000),
                                    ),
                                ),
                            ),
                )
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 34.dp, vertical = 18.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Focus here changes only the arrow's tint; the button has no other focused
                    // styling.
                    var closeFocused by remember { mutableStateOf(false) }
                    Surface(
                        onClick = viewModel::closeSeriesDetail,
                        modifier =
                            Modifier
                                .focusRequester(backRequester)
                                .onFocusChanged { closeFocused = it.isFocused },
                        color = Color.Transparent,
                        tonalElevation = 0.dp,
                        shadowElevation = 0.dp,
                    ) {
                        Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = null,
                            tint = if (closeFocused) Color.White else Color(0xFFE8E8E8),
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalArrangement = Arrangement.spacedBy(22.dp),
                    ) {
                        // The poster frame keeps its fixed 210×304 size even without a poster, so
                        // the text column does not shift. When the URL is blank it shows only a
                        // faint white fill.
                        Box(
                            modifier =
                                Modifier
                                    .width(210.dp)
                                    .height(304.dp)
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(Color.White.copy(alpha = 0.06f)),
                        ) {
                            if (!poster.isNullOrBlank()) {
                                AsyncImageUtil.asyncImage(
                                    poster,
                                    series?.title,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                        Column(
                            modifier = Modifier.width(360.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            Text(
                                text = series?.title ?: "Series",
                                color = Color.White,
                                style =
                                    MaterialTheme.typography.headlineLarge.copy(
                                        fontSize = 27.sp,
                                        fontWeight = FontWeight.Bold,
                                        fontFamily = FontFamily.SansSerif,
                                        letterSpacing = (-0.25).sp,
                                        lineHeight = 31.sp,
                                    ),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // The metadata vote average wins over the series rating, and takeIf
                            // turns zero or negative into null, which hides the star. Example:
                            // 8.26 is printed as "8.3"; Locale.US keeps a dot separator on any
                            // device locale.
                            val rating = (metadata?.voteAverage ?: meta?.rating)?.takeIf { it.toDouble() > 0.0 }
                            // A blank date becomes null, so no empty badge is drawn.
                            val releaseDate = (metadata?.releaseDate ?: meta?.releaseDate)?.takeIf { it.isNotBlank() }
                            // The episode count comes only from the series meta; zero becomes
                            // null, so "0 episodes" is never shown.
                            val episodeCount = meta?.episodeCount?.takeIf { it.toInt() > 0 }
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // Each of the three meta items is drawn only when its value
                                // survived the filters above, so the row can be empty.
                                if (rating != null) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Icon(Icons.Filled.Star, null, tint = StarColor, modifier = Modifier.size(14.dp))
                                        Text(
                                            String.format(Locale.US, "%.1f", rating.toDouble()),
                                            color = Color.White.copy(alpha = 0.86f),
                                            style = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium),
                                        )
                                    }
                                }
                                if (releaseDate != null) {
                                    Box(
                                        modifier =
                                            Modifier.clip(RoundedCornerShape(999.dp))
                                                .background(Color(0xFFB7F56B))
                                                .padding(horizontal = 10.dp, vertical = 4.dp),
                                    ) {
                                        Text(
                                            text = formatReleaseDate(releaseDate),
                                            color = Color(0xFF1F3D13),
                                            style = MaterialTheme.typography.labelMedium.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
                                        )
                                    }
                                }
                                if (episodeCount != null) {
                                    Text(
                                        text = "${episodeCount.toInt()} episodes",
                                        color = Color.White.copy(alpha = 0.78f),
                                        style = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium),
                                    )
                                }
                            }
                            // The overview has the same metadata-first fallback; null or blank
                            // text skips the block, and long text is cut at six lines.
                            val overview = metadata?.overview ?: meta?.overview
                            if (!overview.isNullOrBlank()) {
                                Text(
                                    text = overview,
                                    color = Color.White.copy(alpha = 0.8f),
                                    style =
                                        MaterialTheme.typography.bodyLarge.copy(
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            letterSpacing = 0.12.sp,
                                            lineHeight = 20.sp,
                                        ),
                                    maxLines = 6,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // This column takes whatever width is left after the 210dp poster, the
                        // 360dp text column and the row spacing.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(14.dp),
                        ) {
                            // The whole seasons section, header included, is left out when there
                            // are no seasons.
                            if (detail.seasons.isNotEmpty()) {
                                Section("Seasons")
                                LazyRow(
                                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    // Each chip reopens the detail for its season; if
                                    // detail.series is null, the click returns from the lambda
                                    // without calling the view model. The first season chip
                                    // carries metaRequester.
                                    items(detail.seasons) { season ->
                                        toggleButton(
                                            text = "S$season",
                                            selected = detail.selectedSeason == season,
                                            modifier =
                                                if (season == detail.seasons.firstOrNull()) {
                                                    Modifier.focusRequester(metaRequester)
                                                } else {
                                                    Modifier
                                                },
                                            onClick = {
                                                viewModel.openSeriesDetail(
                                                    series = detail.series ?: return@toggleButton,
                                                    season = season,
                                                )
                                            },
                                        )
                                    }
                                }
                            }
                            // With no season selected, every episode is listed. Example:
                            // selectedSeason = 2 keeps only episodes whose seasonNum is 2.
                            val episodes =
                                detail.episodes.filter { episode ->
                                    val selectedSeason = detail.selectedSeason
                                    selectedSeason == null || episode.seasonNum == selectedSeason
                                }
                            if (episodes.isNotEmpty()) {
                                Section("Episodes")
                                LazyRow(
                                    contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    // Labels count positions in the filtered list, not data
                                    // fields, so the first episode of any season reads "Episode
                                    // 1". A click starts playback of that episode's route with
                                    // resumeFromResumeSnapshot set to true, and the first chip
                                    // carries episodeRequester.
                                    itemsIndexed(episodes) { index, episode ->
                                        toggleButton(
                                            text = "Episode ${index + 1}",
                                            selected = false,
                                            modifier =
                                                if (index == 0) {
                                                    Modifier.focusRequester(episodeRequester)
                                                } else {
                                                    Modifier
                                                },
                                            onClick = {
                                                viewModel.startPlayback(
                                                    route = episode.toPlaybackRoute(series),
                                                    resumeFromResumeSnapshot = true,
                                                )
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

/**
 * Picks a file extension by ignore-case substring checks, tried in order. "application/x-mpegURL"
 * gives "m3u8", "video/mp4" gives "mp4", and anything else gives "bin". A string that contains
 * both "mpegurl" and "mp4" gets "m3u8", because that branch is tested first.
 */
fun String.parseVideoExtension(): String {
    return when {
        contains("mpegurl", ignoreCase = true) || contains("mpegURL", ignoreCase = true) -> "m3u8"
        contains("mp4", ignoreCase = true) -> "mp4"
        else -> "bin"
    }
}




/**
 * Sets screen back to previousScreen and copies every other field of the state unchanged.
 */
fun clearSeasonFilter(viewModel: ViewerPlayViewModel) {
    // previousScreen is read from the current value before update runs, and that read value is
    // what the copy receives.
    val previousScreen = viewModel._uiState.value.previousScreen
    viewModel._uiState.update { it.copy(screen = previousScreen) }
}

/**
 * Removes one stored video by id, then refreshes the offline list held in the UI state. The
 * refresh runs even when no entry matched, because the early return leaves only the synchronized
 * block.
 */
fun removeCachedItem(viewModel: ViewerPlayViewModel, id: String) {
    val localVideoStore = viewModel.localVideoStore
    // The lock is the store object itself, so it excludes only other code that also synchronizes
    // on localVideoStore.
    synchronized(localVideoStore) {
        val currentEntries = localVideoStore.entries()
        // An unknown id exits the locked block at once, leaving the files and the saved entries
        // untouched.
        val existingItem = currentEntries.find { it.id == id } ?: return@synchronized
        // The file is found by joining videoDir with the entry's localFileName. The Boolean result
        // of delete is ignored, so the entry is removed from the list even if the file stays on
        // disk.
        File(localVideoStore.videoDir, existingItem.localFileName).delete()
        // The entries are read again rather than reusing currentEntries. The saved list is that
        // read minus every entry with the given id, so duplicates of that id are removed as well.
        val updatedList = localVideoStore.entries().filterNot { it.id == id }
        localVideoStore.saveEntries(updatedList)
    }
    // Called after the lock is released, so the list it reads already has the entry removed.
    viewModel.resetPlaybackState()
}

/**
 * Replaces offlineEntries with the store's current entries, sorted ascending by scope, and leaves
 * every other state field as it was. sortedBy is stable, so entries with equal scopes keep the
 * store's order.
 */
fun ViewerPlayViewModel.resetPlaybackState() {
    _uiState.update { state ->
        state.copy(
            offlineEntries = localVideoStore.entries().sortedBy { it.scope },
        )
    }
}




