/*
 * Two full-screen pages built on the private DetailPage frame: DetailScreen draws
 * state.detailState, and drawActorScreen draws state.actorState. Each one installs a BackHandler
 * that calls a view-model reset and moves initial focus with a FocusRequester in a LaunchedEffect
 * keyed by the shown title or person. On the title page, each displayed value takes the loaded
 * payload's metadata first and the catalog item's own fields second. Button clicks hand the item
 * to view-model actions (play, favourite, download, trailer), and cast cards build their click
 * with AvatarEditAction.
 */
package app.viewer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.RecommendationThumb
import app.image.AsyncImageUtil
import app.ui.artwork.HeroArtwork
import app.ui.common.Section
import app.viewer.ViewerPlayHelpers.Companion.openCatalogItem
import app.viewer.ViewerPlayHelpers.Companion.playCatalogItem
import app.viewer.ViewerPlayHelpers.Companion.resetDetailState
import app.viewer.ViewerPlayHelpers.Companion.resetScreenState
import components.CastComponents
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import theme.ViewerTheme
import java.util.Locale

// The movie detail page and the page of a person of its cast, in the look of SeriesDetailScreen.

/**
 * A title's page: backdrop, poster, title, meta, overview, the buttons Play, Favorite, Download and Trailer,
 * and the cast, whose cards open the person's page. Back returns to where the page was opened from.
 */
@Composable
fun DetailScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
    val detail = state.detailState
    val item = detail.item
    // The payload can be null, for example before it loads, so every value below falls back to the
    // catalog item.
    val metadata = detail.payload?.metadata
    // Elvis only falls through on null: with metadata.posterUrl null and item.poster "p.jpg", the
    // poster is "p.jpg", but a blank metadata URL is kept and PosterBox then shows the bare tile.
    val poster = metadata?.posterUrl ?: item?.poster
    // The backdrop falls back to the poster, as on the series page.
    val background = metadata?.backdropUrl ?: item?.backdrop ?: poster
    // The lambda is remembered per view model, so BackHandler and the on-screen back button share
    // one stable instance across recompositions.
    val onBack = remember(viewModel) { { viewModel.resetScreenState() } }
    val playRequester = remember { FocusRequester() }
    BackHandler(onBack = onBack)

    // "Detail" is only the backdrop's description when no item is present.
    DetailPage(background, item?.title ?: "Detail", onBack) {
        // Without an item only the frame (backdrop, gradient and back button) shows, and no focus
        // request is made.
        if (item == null) return@DetailPage
        // Keyed by item.id, so focus jumps to Play once per title rather than on every
        // recomposition. The effect runs after composition, when the requester is attached.
        LaunchedEffect(item.id) { playRequester.requestFocus() }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(22.dp)) {
            PosterBox(poster, item.title, Modifier.width(210.dp).height(304.dp))
            // weight(1f) gives this column all the width left after the poster and the spacing.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = item.title,
                    color = Color.White,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        fontSize = 27.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif,
                        letterSpacing = (-0.25).sp, lineHeight = 31.sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Each takeIf turns zero or blank into null, and DetailMetaRow leaves out nulls: a
                // rating of 0.0 shows no star.
                DetailMetaRow(
                    rating = (metadata?.voteAverage ?: item.meta?.rating)?.takeIf { it > 0.0 },
                    releaseDate = (metadata?.releaseDate ?: item.meta?.releaseDate)?.takeIf { it.isNotBlank() },
                    runtimeMinutes = (metadata?.runtimeMinutes ?: item.meta?.durationMinutes)?.takeIf { it > 0 },
                    genre = item.meta?.genre?.takeIf { it.isNotBlank() },
                    parentalRating = metadata?.parentalRating?.takeIf { it.isNotBlank() },
                )
                val overview = metadata?.overview ?: item.meta?.overview
                if (!overview.isNullOrBlank()) {
                    Text(
                        text = overview,
                        color = Color.White.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = 14.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.12.sp, lineHeight = 20.sp,
                        ),
                        maxLines = 6,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                val context = LocalContext.current
                val trailerUrl = metadata?.trailerUrl ?: item.meta?.trailerUrl
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Play is the one primary button and the one that takes initial focus.
                    DetailButton("Play", true, Modifier.focusRequester(playRequester)) { viewModel.playCatalogItem(item) }
                    val favorite = item.viewer?.favorite == true
                    // A null viewer counts as not a favourite, so the label reads "Add favorite"
                    // until the state's item changes.
                    DetailButton(if (favorite) "Remove favorite" else "Add favorite", false, Modifier) { viewModel.toggleFavorite(item) }
                    // Movies can be saved for offline viewing, one download at a time.
                    val isMovie = item.type.trim().lowercase() in setOf("movie", "movies")
                    // The type is trimmed and lowercased first, so " Movies " still gets the
                    // button, while "series" does not.
                    if (isMovie) DetailButton("Download", false, Modifier) { StartDownloadAction(true, item, viewModel).invoke() }
                    // The trailer opens outside the app; without its URL the banner says so.
                    val onTrailer: () -> Unit = { DetailActions(viewModel, trailerUrl, context, 0).invoke() }
                    // The detail state and onTrailer go to ViewerComposeLambda, and its invoke
                    // runs here inside the button Row, after the other buttons.
                    ViewerComposeLambda(4, detail, onTrailer).invoke()
                }
            }
        }
        // The heading is always drawn, even for a title that has no cast.
        Section("Cast")
        // There are three cases. An empty cast while loading shows the spinner, an empty cast
        // after loading shows only the heading, and a non-empty cast shows the row whatever the
        // loading flag says.
        if (detail.cast.isEmpty()) {
            // While the cast loads a spinner stands in; a title without cast shows none.
            if (detail.loading) {
                CircularProgressIndicator(Modifier.size(18.dp), color = Color.White.copy(alpha = 0.9f), strokeWidth = 2.dp)
            }
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // LazyRow needs keys that are unique within the list. Joining id, role and name
                // keeps one person who appears in two roles as two separate cards.
                items(detail.cast, key = { "${it.personId}:${it.roleType}:${it.name}" }) { person ->
                    val onClick = remember(viewModel, person) { AvatarEditAction(0, viewModel, person) }
                    // The click lambda is remembered per view model and person, so the card gets
                    // the same lambda on each recomposition.
                    CastComponents.CastPersonCard(person, onClick)
                }
            }
        }
    }
}

/**
 * A cast person's page: their name and the posters of the titles available with them, each opening
 * its own page.
 * Back returns to the title's page.
 */
@Composable
fun drawActorScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
    val actor = state.actorState
    // Remembered per view model, like the title page's back action.
    val onBack = remember(viewModel) { { viewModel.resetDetailState() } }
    val firstRequester = remember { FocusRequester() }
    BackHandler(onBack = onBack)
    // Only catalog items in the person's list are drawn; entries of any other type are dropped.
    val titles = actor.items.filterIsInstance<ZenteVelCatalogItem>()
    // A null background makes DetailPage skip the backdrop, leaving black under the gradient.
    DetailPage(null, actor.personName, onBack) {
        Text(
            text = actor.personName,
            color = Color.White,
            style = MaterialTheme.typography.headlineLarge.copy(fontSize = 27.sp, fontWeight = FontWeight.Bold, lineHeight = 31.sp),
        )
        // The spinner can show above titles that have already arrived.
        if (actor.loading) {
            CircularProgressIndicator(Modifier.size(18.dp), color = Color.White.copy(alpha = 0.9f), strokeWidth = 2.dp)
        }
        if (titles.isNotEmpty()) {
            // The effect only enters composition once titles exist, so titles that arrive after
            // loading still get focus moved to the first poster, once per person.
            LaunchedEffect(actor.personId) { firstRequester.requestFocus() }
            LazyRow(
                contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                items(titles, key = { catalogItemKey(it) }) { title ->
                    val modifier = if (title === titles.first()) Modifier.focusRequester(firstRequester) else Modifier
                    RecommendationThumb(title, { viewModel.openCatalogItem(title) }, modifier = modifier)
                }
            }
        }
    }
}

/** The frame of the detail and person pages: backdrop, gradient, back button, then [content]. */
@Composable
private fun DetailPage(background: String?, description: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // Black shows wherever the backdrop is missing or hasn't loaded yet.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (!background.isNullOrBlank()) {
            HeroArtwork(url = background, contentDescription = description)
        }
        // The gradient lies above the backdrop and under the content, four stops from top to
        // bottom.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(listOf(Color(0xA6000000), Color(0x5A000000), Color(0xD9000000), Color(0xFF000000))),
            ),
        )
        // The padding comes after verticalScroll, so it scrolls with the content. The back button
        // scrolls away with it too.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 34.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Focus only changes the arrow's tint; the Surface itself stays transparent.
            var backFocused by remember { mutableStateOf(false) }
            Surface(
                onClick = onBack,
                modifier = Modifier.onFocusChanged { backFocused = it.isFocused },
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = if (backFocused) Color.White else Color(0xFFE8E8E8),
                )
            }
            // The page content follows the back button in the same column, spaced 20 dp apart.
            content()
        }
    }
}

/** A poster on a plain tile, which stays where the poster can't load. */
@Composable
private fun PosterBox(poster: String?, title: String, modifier: Modifier) {
    // The clip comes before the background and the image, so both the tile and the poster get the
    // rounded corners.
    Box(modifier = modifier.clip(RoundedCornerShape(18.dp)).background(Color.White.copy(alpha = 0.06f))) {
        if (!poster.isNullOrBlank()) {
            // The image fills the fixed-size tile and is cropped to it.
            AsyncImageUtil.asyncImage(poster, title, Modifier.fillMaxSize(), ContentScale.Crop)
        }
    }
}

/** Rating, release date, runtime, genre and age rating; each is left out where it is missing. */
@Composable
private fun DetailMetaRow(rating: Double?, releaseDate: String?, runtimeMinutes: Int?, genre: String?, parentalRating: String?) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        val metaStyle = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium)
        if (rating != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Star, null, tint = StarColor, modifier = Modifier.size(14.dp))
                // Locale.US keeps "." as the decimal mark on every device; 8.46 shows as "8.5".
                Text(String.format(Locale.US, "%.1f", rating), color = Color.White.copy(alpha = 0.86f), style = metaStyle)
            }
        }
        if (releaseDate != null) {
            // The release date is the only value drawn on a pill, formatted by formatReleaseDate.
            Box(
                modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(ViewerTheme.accent)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            ) {
                Text(
                    text = formatReleaseDate(releaseDate),
                    color = Color(0xFF1F3D13),
                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
                )
            }
        }
        // listOfNotNull drops missing values, so with no runtime, genre "Drama" and no age rating,
        // only "Drama" is drawn.
        listOfNotNull(runtimeMinutes?.let { DetailRefresher.formatDuration(it) }, genre, parentalRating).forEach {
            Text(text = it, color = Color.White.copy(alpha = 0.78f), style = metaStyle)
        }
    }
}

/** A pill button that lights up under D-pad focus; the primary one is filled with the accent. */
@Composable
private fun DetailButton(label: String, primary: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Each button keeps its own focus flag.
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused = it.isFocused },
        shape = RoundedCornerShape(999.dp),
        color = if (primary) ViewerTheme.accent else Color.White.copy(alpha = if (focused) 0.22f else 0.1f),
        border = if (focused) BorderStroke(2.dp, Color.White) else null,
    ) {
        // Dark text on the primary's accent fill, white on the others.
        Text(
            label,
            color = if (primary) Color(0xFF1F3D13) else Color.White,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
        )
    }
}
