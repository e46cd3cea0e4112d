/*
 * Builds the TV-style home screen from a ViewerUiState snapshot and a ViewerPlayViewModel.
 * HomeScreen uses remember to derive the continue, favorite, recommended and hero lists, and it
 * drives a hero carousel whose artwork and text switch only after the next image request has
 * finished. It then lays out a layered background, a top bar and a column of rows. Rows come from
 * buildRailGroups for regular profiles, or from toRailSection over the home rails for kids
 * profiles. CategoryRow renders each row as RecommendationThumb cards. Focus moves along explicit
 * FocusRequester links, and a long press on a continue card stores the item in pendingRemoval,
 * which shows the HomeSection dialog.
 */
package app.home

import android.view.ViewConfiguration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import app.catalog.isFinished
import app.viewer.HomeRailSection
import app.viewer.RatingStarColor
import app.viewer.buildHomeRecommendations
import app.viewer.carouselRotationCoroutine
import app.viewer.durationLabel
import app.viewer.itemKey
import app.viewer.releaseYearLabel
import app.viewer.toStableList
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelHomeRail
import java.util.Locale

/**
 * Pill-shaped button used inside the HomeSection dialog. Focus alone drives its look: it grows to
 * 1.05x, switches to the focused colour pair and raises a 12 dp shadow. primary only selects
 * another colour pair. enabled gates the click without changing the appearance or focusability.
 */
@Composable
private fun ContinueWatchingDialog(
    title: String,
    modifier: Modifier,
    primary: Boolean = false,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Local focus flag. onFocusChanged below writes it, and the scale animation, both colour
    // choices and the shadow read it, so all of them update in the same recomposition.
    val focused = remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused.value) 1.05f else 1.0f,
        animationSpec = tween(durationMillis = 140, easing = FastOutSlowInEasing),
        label = "continueWatchingDialogButtonScale"
    )
    // Remembered with enabled and onClick as keys, so the Surface gets a stable lambda that still
    // sees the latest values. When enabled is false a press is swallowed here, while the button
    // stays focusable.
    val onPress = remember(enabled, onClick) { { if (enabled) onClick() } }
    // Focus is checked before primary, so focus wins. A focused primary button takes the first
    // colour and a focused plain one the second; the remaining two apply only while unfocused.
    // contentColor below uses the same order.
    val containerColor = when {
        focused.value && primary -> Color(0xFF8B2732)
        focused.value -> Color(0xFFF3E8D3)
        primary -> Color(0x1AF26B78)
        else -> Color(0x14FFFFFF)
    }
    val contentColor = when {
        focused.value -> Color(0xFF101317)
        primary -> Color(0xFFF7C4CA)
        else -> Color(0xFFF6F2EA)
    }
    // graphicsLayer scales at draw time only, so the 1.05x growth leaves the Row's layout alone
    // and doesn't push the neighbouring button.
    Surface(
        onClick = onPress,
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(999.dp),
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp,
        shadowElevation = if (focused.value) 12.dp else 0.dp
    ) {
        Text(text = title)
    }
}

/**
 * Confirmation dialog shown over the home screen. The Remove button calls onLongClick; the Cancel
 * button, the back key and any other dismiss request call onClick. Clicking outside doesn't
 * dismiss it. usePlatformDefaultWidth = false lets the content size itself instead of taking the
 * platform's dialog width.
 */
@Composable
private fun HomeSection(title: String, onClick: () -> Unit, onLongClick: () -> Unit) {
    val removeFocus = remember { FocusRequester() }
    val cancelFocus = remember { FocusRequester() }
    // Remembered outside the Dialog content, so it outlives recompositions of that content. It is
    // set before requestFocus, so the initial focus request happens at most once while this
    // HomeSection stays composed.
    val focusRequested = remember { mutableStateOf(false) }
    Dialog(
        onDismissRequest = onClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Runs inside the Dialog content, which has its own window. Remove gets focus first, so
        // pressing the center key straight away confirms the removal.
        LaunchedEffect(Unit) {
            if (!focusRequested.value) {
                focusRequested.value = true
                removeFocus.requestFocus()
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(text = title, color = Color.White)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Remove is primary and forwards onLongClick. In HomeScreen that handler clears
                // pendingRemoval before asking the view model to remove the item.
                ContinueWatchingDialog(
                    title = "Remove",
                    modifier = Modifier.focusRequester(removeFocus),
                    primary = true,
                    enabled = true,
                    onClick = onLongClick
                )
                // Cancel forwards the same onClick that onDismissRequest uses, so Cancel and the
                // back key end the dialog the same way.
                ContinueWatchingDialog(
                    title = "Cancel",
                    modifier = Modifier.focusRequester(cancelFocus),
                    enabled = true,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Crossfades to a new image whenever the artwork string changes, over 650 ms. An unchanged URL
 * across recompositions triggers no animation. Each Crossfade state has its own AsyncImage, so the
 * outgoing image stays drawn until the fade ends.
 */
@Composable
fun HeroArtwork(artwork: String, title: String) {
    Crossfade(
        targetState = artwork,
        animationSpec = tween(durationMillis = 650),
        label = "heroPosterCrossfade"
    ) { url ->
        AsyncImage(
            model = url,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            // Where the artwork can't load, a plain dark panel stands in for it.
            placeholder = ArtworkPlaceholder,
            error = ArtworkPlaceholder,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Titled horizontal rail of RecommendationThumb cards. modifier is applied only to the first card,
 * so a FocusRequester passed in by HomeScreen lands focus on the row's first item. enabled only
 * decides whether the title is drawn. A non-null onDismiss appends a View all card, and a non-null
 * onItemLongClick gives every card a long-press action.
 */
@Composable
private fun CategoryRow(
    title: String,
    items: List<ZenteVelCatalogItem>,
    modifier: Modifier,
    enabled: Boolean,
    onItemClick: (ZenteVelCatalogItem) -> Unit,
    onDismiss: (() -> Unit)?,
    onItemLongClick: ((ZenteVelCatalogItem) -> Unit)?
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        if (enabled) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.End),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.4.sp
                )
            )
        }
        // An empty list shows a waiting message instead of the rail. Because Column is inline,
        // return leaves CategoryRow at once, so no LazyRow and no View all card are created.
        if (items.isEmpty()) {
            Text(
                text = "We are preparing your first picks.",
                color = Color.White.copy(alpha = 0.72f),
                style = MaterialTheme.typography.titleMedium
            )
            return
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Keys combine the row title and the item id, so the same item in two rows gets
            // distinct keys. Ids must still be unique within one row, since LazyRow rejects
            // duplicate keys. For example, title "Favorites" and id 42 give "Favorites-42".
            itemsIndexed(items, key = { _, item -> "$title-${item.id}" }) { index, item ->
                RecommendationThumb(
                    item = item,
                    onClick = { onItemClick(item) },
                    onLongClick = onItemLongClick?.let { handler -> { handler(item) } },
                    modifier = if (index == 0) modifier else Modifier
                )
            }
            // Added after the items, so View all is always the last card in the rail.
            if (onDismiss != null) {
                item { ViewAllButton(onDismiss) }
            }
        }
    }
}

/**
 * Composes the whole home screen from a ViewerUiState snapshot. Every action goes through
 * viewModel. The only state kept here is focus, the open menu, the pending removal, the hero index
 * and the displayed hero key.
 */
@Composable
internal fun HomeScreen(
    state: app.viewer.ViewerUiState,
    viewModel: app.viewer.ViewerPlayViewModel
) {
    val context = LocalContext.current

    val profile = state.getCurrentProfile()
    // Kotlin's nullable String.equals returns false when the receiver is null, so a missing
    // profile or profileType counts as not kids. "KIDS" and "Kids" both count as kids.
    val kids = profile?.profileType.equals(
        other = "kids",
        ignoreCase = true
    )

    // One requester per focus target. focusProperties below links them into a fixed D-pad route
    // between the top bar, the menu and the rows, instead of leaving it to geometric focus search.
    val searchFocus = remember { FocusRequester() }
    val homeTabFocus = remember { FocusRequester() }
    val liveTabFocus = remember { FocusRequester() }
    val moviesTabFocus = remember { FocusRequester() }
    val seriesTabFocus = remember { FocusRequester() }
    val profileButtonFocus = remember { FocusRequester() }
    val profileItemFocus = remember { FocusRequester() }
    val settingsItemFocus = remember { FocusRequester() }
    val switchProfileItemFocus = remember { FocusRequester() }
    val continueRowFocus = remember { FocusRequester() }
    val favoritesRowFocus = remember { FocusRequester() }
    val recommendedRowFocus = remember { FocusRequester() }

    // Keyed on the profile id, so switching profiles closes the menu and drops any pending
    // removal.
    val menuOpen = remember(profile?.id) { mutableStateOf(false) }
    val pendingRemoval = remember(profile?.id) { mutableStateOf<ZenteVelCatalogItem?>(null) }
    val scrollState = rememberScrollState()

    // Initial focus goes to search for kids profiles, whose top bar has no tabs, and to the Home
    // tab for others. Reruns when the profile or its kids flag changes.
    LaunchedEffect(profile?.id, kids) {
        if (kids) searchFocus.requestFocus() else homeTabFocus.requestFocus()
    }
    // Keyed on the flag's value, so opening the menu moves focus to its first item. Closing the
    // menu reruns the effect, but it then does nothing.
    LaunchedEffect(readFlag(menuOpen)) {
        if (readFlag(menuOpen)) profileItemFocus.requestFocus()
    }
    // Active only while the menu is open. Back then closes the menu and returns focus to the
    // profile button, instead of reaching the activity's back handling.
    BackHandler(enabled = readFlag(menuOpen)) {
        menuOpen.value = false
        profileButtonFocus.requestFocus()
    }

    // Finished items are dropped from continue watching. The list is rebuilt only when
    // state.continueWatching changes by equality.
    val continueItems = remember(state.continueWatching) {
        state.continueWatching.filterNot { it.isFinished() }.toStableList()
    }
    val favorites = remember(state.favorites) { state.favorites.toStableList() }
    val home = state.home
    // Keeps only non-empty rails, and only for kids profiles. For other profiles the list is
    // empty, so kidsSections and the kids hero lookup have nothing to work with.
    val kidsRails = remember(home?.rails, kids) {
        if (kids) {
            (home?.rails ?: emptyList()).filter { it.items.isNotEmpty() }
        } else {
            emptyList()
        }
    }
    // Finds the preset whose id equals the current profile's avatar, or null when none matches.
    // Recomputed when the avatar or the preset list changes.
    val avatarPreset = remember(profile?.avatar, state.getAvatarPresets()) {
        state.getAvatarPresets().firstOrNull { it.id == state.getCurrentProfile()?.avatar }
    }
    // Recomputed when the home data, preferences or either derived list changes. It feeds the hero
    // list and the last row.
    val recommended = remember(home, state.preferences, continueItems, favorites) {
        buildHomeRecommendations(home, state.preferences, continueItems, favorites)
    }
    // Hero candidates, capped at 12. Kids profiles use the rail with id "kids-last-added" and keep
    // items with a backdrop or a poster. Other profiles prefer items that have a backdrop, with
    // the featured item first.
    val heroItems = remember(home?.featured?.id, recommended, kidsRails, kids) {
        if (kids) {
            val lastAdded = kidsRails.firstOrNull { it.id == "kids-last-added" }
            (lastAdded?.items ?: emptyList())
                .filter { !it.backdrop.isNullOrBlank() || !it.poster.isNullOrBlank() }
                .toStableList()
                .take(12)
        } else {
            // Example: featured has no backdrop and recommended is [A, B, C], where only B and C
            // have backdrops; the result is [B, C]. If nothing has a backdrop, the isEmpty
            // fallback adds featured and then all of recommended. With 20 recommendations lacking
            // artwork, that gives featured plus the first 11.
            buildList {
                home?.featured?.takeIf { !it.backdrop.isNullOrBlank() }?.let { add(it) }
                addAll(recommended.filter { !it.backdrop.isNullOrBlank() })
                if (isEmpty()) {
                    home?.featured?.let { add(it) }
                    addAll(recommended)
                }
            }.toStableList().take(12)
        }
    }

    // The lists of itemKey values serve as remember and effect keys. A list with the same items
    // keeps its index; a changed list or profile starts over at 0.
    val heroIndex = remember(profile?.id, heroItems.map { itemKey(it) }) { mutableStateOf(0) }
    LaunchedEffect(profile?.id, heroItems.map { itemKey(it) }) {
        heroIndex.value = 0
    }
    LaunchedEffect(heroItems.map { itemKey(it) }) {
        // Keeps the hero index inside the current list.
        if (heroIndex.value !in heroItems.indices) heroIndex.value = 0
    }
    // Hands the whole new hero list to the view model each time the set of keys changes.
    LaunchedEffect(heroItems.map { itemKey(it) }) {
        viewModel.preloadHeroItems(heroItems)
    }
    // The carousel moves on every 7 s, from the start again after the last item.
    LaunchedEffect(heroItems.map { itemKey(it) }) {
        // Receives the list and the shared heroIndex state. A new key list cancels the running
        // loop and starts one for the new list.
        carouselRotationCoroutine(heroItems, heroIndex)
    }

    // The selected hero. If the index is outside the list, or the list is empty, kids profiles
    // fall back to featured and then the first item of the first kids rail. Others fall back to
    // the first recommendation and then featured.
    val heroItem = if (kids) {
        heroItems.getOrNull(heroIndex.value)
            ?: home?.featured
            ?: kidsRails.firstOrNull()?.items?.firstOrNull()
    } else {
        heroItems.getOrNull(heroIndex.value)
            ?: recommended.firstOrNull()
            ?: home?.featured
    }
    val heroKey = heroItem?.let { itemKey(it) }
    // Key of the hero whose artwork and text are on screen. It trails heroKey: the effect below
    // moves it only after the new artwork's request completes, so the screen keeps the old hero
    // until then.
    val displayedHeroKey = remember(profile?.id, heroItems.map { itemKey(it) }) { mutableStateOf(heroKey) }
    // execute suspends until Coil finishes the request. A failed image yields an error result
    // rather than an exception, so the displayed key moves on either way. If heroKey changes
    // mid-load, the effect is cancelled and restarts, so a stale key is never written. Items with
    // neither backdrop nor poster switch at once.
    LaunchedEffect(heroKey, heroItem?.backdrop, heroItem?.poster) {
        val artwork = heroItem?.backdrop ?: heroItem?.poster
        if (artwork != null) {
            context.imageLoader.execute(ImageRequest.Builder(context).data(artwork).build())
        }
        displayedHeroKey.value = heroKey
    }

    // The item whose artwork is currently shown, falling back to the selected hero.
    val shownItem = heroItems.firstOrNull { itemKey(it) == displayedHeroKey.value }
        ?: heroItem
        ?: recommended.firstOrNull()
        ?: home?.featured
    // Backdrop first, then poster. Both come from the displayed item rather than heroItem, so the
    // picture and the text change together.
    val heroArtwork = shownItem?.backdrop ?: shownItem?.poster
    // A "plain" home style, in any case and with surrounding spaces, hides the artwork, its scrims
    // and the hero text block.
    val plainLayout = state.getHomeStyle().trim().lowercase(Locale.ROOT) == "plain"
    // Up to three genre names, with blank and repeated names removed. For example, ["Drama", " ",
    // "Drama", "Crime", "War", "Sport"] gives Drama, Crime, War.
    val genres = (shownItem?.categoryNames ?: emptyList())
        .filter { !it.isBlank() }
        .distinct()
        .take(3)
    // Fetched details are used only when their key matches the displayed hero. This keeps details
    // loaded for another hero from showing beside the current artwork. Each field below then falls
    // back to the item's own meta.
    val details = state.getFeaturedDetails()?.takeIf { it.key == displayedHeroKey.value }
    val rating = details?.rating ?: shownItem?.meta?.rating
    // An empty details cast list also falls back to the meta cast, and at most three names are
    // kept.
    val castNames = (details?.castNames ?: emptyList())
        .ifEmpty { shownItem?.meta?.castNames ?: emptyList() }
        .take(3)
    // Blank strings count as missing in both sources, so a blank details overview still lets the
    // meta overview through.
    val overview = details?.overview?.takeIf { !it.isBlank() }
        ?: shownItem?.meta?.overview?.takeIf { !it.isBlank() }
    val releaseDate = details?.releaseDate?.takeIf { !it.isBlank() }
        ?: shownItem?.meta?.releaseDate?.takeIf { !it.isBlank() }
    val duration = details?.durationMinutes ?: shownItem?.meta?.durationMinutes

    // Keyed on the selected heroKey, not the displayed one, so details start loading while the
    // artwork is still being fetched.
    LaunchedEffect(heroKey) {
        viewModel.loadHeroDetails(heroItem)
    }

    val defaultSections = remember(continueItems, favorites, recommended) {
        buildRailGroups(continueItems, favorites, recommended)
    }
    val kidsSections = remember(kidsRails) { kidsRails.map { it.toRailSection() } }
    val sections = if (kids) kidsSections else defaultSections

    // Items whose favorite and progress states are refreshed. These are all row items, plus the
    // hero when it is finished, since finished items are filtered out of continueItems. The result
    // is de-duplicated by id.
    val trackedItems = remember(sections, heroItem) {
        buildList {
            addAll(sections.flatMap { it.items })
            heroItem?.takeIf { it.isFinished() }?.let { add(it) }
        }.distinctBy { it.id }
    }
    // Both refreshes rerun when the state's refresh key or the set of tracked ids changes. They
    // are separate effects, so each runs in its own coroutine.
    LaunchedEffect(state.getRefreshKey(), trackedItems.map { it.id }) {
        viewModel.refreshFavoriteStates(trackedItems)
    }
    LaunchedEffect(state.getRefreshKey(), trackedItems.map { it.id }) {
        viewModel.refreshWatchProgress(trackedItems)
    }

    // Where focus goes when leaving the top bar downwards.
    val contentEntryFocus = if (!kids) {
        when {
            continueItems.isNotEmpty() -> continueRowFocus
            favorites.isNotEmpty() -> favoritesRowFocus
            else -> recommendedRowFocus
        }
    } else {
        recommendedRowFocus
    }
    // Where up leads from the recommended row for regular profiles: the nearest row above it, or
    // the Home tab when it is the only row.
    val recommendedUpFocus = when {
        favorites.isNotEmpty() -> favoritesRowFocus
        continueItems.isNotEmpty() -> continueRowFocus
        else -> homeTabFocus
    }

    // Layers stack in order. First comes the optional artwork with its own gradient, then the
    // vertical and horizontal scrims or the plain gradient, then the scrolling content on top.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Artwork needs a non-plain layout and a non-blank URL. Otherwise only the black Box
        // background and the gradients show.
        if (!plainLayout && heroArtwork != null && !heroArtwork.isBlank()) {
            HeroArtwork(heroArtwork, heroItem?.title ?: "Featured artwork")
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0x16FFFFFF), Color(0x08FFFFFF), Color.Transparent)
                        )
                    )
            )
        }
        if (!plainLayout) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0x78000000),
                                Color(0x22000000),
                                Color(0x0C000000),
                                Color(0xB2000000),
                                Color(0xFF000000)
                            )
                        )
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0x8C000000), Color.Transparent, Color(0x4D000000))
                        )
                    )
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0xFF020202), Color(0xFF050505), Color(0xFF090909))
                        )
                    )
            )
        }
        // The top bar, hero text and rows share one vertical scroll, so the top bar scrolls away
        // with the content rather than staying pinned.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(start = 34.dp, top = 12.dp, end = 34.dp, bottom = 24.dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Search is the leftmost target. Right goes to the Home tab, or straight to
                    // the profile button for kids, where the tabs are absent. Down enters the
                    // first content row.
                    TopBarSearchButton(
                        Modifier
                            .focusRequester(searchFocus)
                            .focusProperties {
                                right = if (kids) profileButtonFocus else homeTabFocus
                                down = contentEntryFocus
                            },
                        viewModel::openSearch
                    )
                }
                if (!kids) {
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalArrangement = Arrangement.spacedBy(40.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The four tabs form a left/right chain from search to the profile button,
                        // and each has down to the first row. Home's click is a no-op; the other
                        // tabs open their screens through the view model.
                        TopBarTab(
                            Modifier
                                .focusRequester(homeTabFocus)
                                .focusProperties {
                                    left = searchFocus
                                    right = liveTabFocus
                                    down = contentEntryFocus
                                },
                            "Home",
                            {},
                            true
                        )
                        TopBarTab(
                            Modifier
                                .focusRequester(liveTabFocus)
                                .focusProperties {
                                    left = homeTabFocus
                                    right = moviesTabFocus
                                    down = contentEntryFocus
                                },
                            "Live",
                            viewModel::openLive,
                            false
                        )
                        TopBarTab(
                            Modifier
                                .focusRequester(moviesTabFocus)
                                .focusProperties {
                                    left = liveTabFocus
                                    right = seriesTabFocus
                                    down = contentEntryFocus
                                },
                            "Movies",
                            viewModel::openMovies,
                            false
                        )
                        TopBarTab(
                            Modifier
                                .focusRequester(seriesTabFocus)
                                .focusProperties {
                                    left = moviesTabFocus
                                    right = profileButtonFocus
                                    down = contentEntryFocus
                                },
                            "Series",
                            viewModel::openSeries,
                            false
                        )
                    }
                }
                Box(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    contentAlignment = Alignment.TopEnd
                ) {
                    // Toggles the menu. The label falls back to "Settings" when there is no
                    // profile.
                    TopBarProfileButton(
                        avatarPreset,
                        profile?.name ?: "Settings",
                        readFlag(menuOpen),
                        { menuOpen.value = !menuOpen.value },
                        Modifier
                            .focusRequester(profileButtonFocus)
                            .focusProperties {
                                left = if (kids) searchFocus else seriesTabFocus
                                // While the menu is open, down goes into Profile instead of
                                // skipping past the menu to the rows.
                                down = if (readFlag(menuOpen)) profileItemFocus else contentEntryFocus
                            },
                    )
                    if (readFlag(menuOpen)) {
                        // The menu column sits inside the same TopEnd Box as the button. It is
                        // padded 54 dp from the Box's top, so it starts below the button.
                        Column(
                            modifier = Modifier
                                .padding(top = 54.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(Color.Black.copy(alpha = 0.72f))
                                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(20.dp))
                                .padding(horizontal = 10.dp, vertical = 10.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.End
                        ) {
                            TopBarMenuItem(
                                Modifier
                                    .focusRequester(profileItemFocus)
                                    .focusProperties {
                                        up = profileButtonFocus
                                        down = settingsItemFocus
                                        left = if (kids) searchFocus else seriesTabFocus
                                    },
                                "Profile",
                                {
                                    // Each menu action sets menuOpen to false before calling the
                                    // view model.
                                    menuOpen.value = false
                                    viewModel.openProfile()
                                }
                            )
                            TopBarMenuItem(
                                Modifier
                                    .focusRequester(settingsItemFocus)
                                    .focusProperties {
                                        up = profileItemFocus
                                        down = switchProfileItemFocus
                                        left = if (kids) searchFocus else seriesTabFocus
                                    },
                                "Settings",
                                {
                                    menuOpen.value = false
                                    viewModel.openSettings()
                                }
                            )
                            TopBarMenuItem(
                                Modifier
                                    .focusRequester(switchProfileItemFocus)
                                    .focusProperties {
                                        up = settingsItemFocus
                                        // Down from the last menu item leaves the menu for the
                                        // first content row. Left from any menu item jumps to the
                                        // profile button's left neighbour in the top bar.
                                        down = contentEntryFocus
                                        left = if (kids) searchFocus else seriesTabFocus
                                    },
                                "Switch profile",
                                {
                                    menuOpen.value = false
                                    viewModel.switchProfile()
                                }
                            )
                        }
                    }
                }
            }
            // The plain layout uses a tighter gap before its heading block.
            Spacer(modifier = Modifier.height(if (!plainLayout) 34.dp else 26.dp))
            if (!plainLayout) {
                val title = shownItem?.title?.takeIf { !it.isBlank() }
                if (title != null) {
                    // The text block takes 62% of the width. It is drawn only when the displayed
                    // item has a non-blank title, so no genres, overview or cast appear without
                    // one.
                    Column(
                        modifier = Modifier.fillMaxWidth(0.62f),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Text(
                            text = title,
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.titleLarge.copy(
                                fontSize = 31.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Serif,
                                letterSpacing = (-0.3).sp,
                                lineHeight = 35.sp
                            )
                        )
                        // The metadata row appears only when at least one of its four parts has a
                        // value.
                        if (genres.isNotEmpty() || rating != null || releaseDate != null || duration != null) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (genres.isNotEmpty()) {
                                    Text(
                                        text = genres.joinToString(" \u2022 "),
                                        color = Color.White.copy(alpha = 0.84f),
                                        style = MaterialTheme.typography.titleSmall.copy(
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                            letterSpacing = 0.3.sp
                                        )
                                    )
                                }
                                // rating is converted to Double, and zero or negative ratings hide
                                // the star. Locale.US keeps a dot as the decimal separator, so
                                // 7.456 shows as "7.5" whatever the device locale.
                                val positiveRating = rating?.takeIf { it.toDouble() > 0.0 }
                                if (positiveRating != null) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            imageVector = Icons.Filled.Star,
                                            contentDescription = null,
                                            modifier = Modifier.size(13.dp),
                                            tint = RatingStarColor
                                        )
                                        Text(
                                            text = String.format(Locale.US, "%.1f", positiveRating.toDouble()),
                                            color = Color.White.copy(alpha = 0.82f),
                                            style = MaterialTheme.typography.labelLarge.copy(
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Medium,
                                                letterSpacing = 0.2.sp
                                            )
                                        )
                                    }
                                }
                                if (releaseDate != null) {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(999.dp))
                                            .background(Color(0xFFB7F56B))
                                            .padding(horizontal = 10.dp, vertical = 4.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // releaseYearLabel gets the raw non-blank date string. The
                                        // chip is drawn whenever that string exists.
                                        Text(
                                            text = releaseYearLabel(releaseDate),
                                            color = Color(0xFF1F3D13),
                                            style = MaterialTheme.typography.labelMedium.copy(
                                                fontSize = 11.sp,
                                                fontWeight = FontWeight.SemiBold,
                                                letterSpacing = 0.15.sp
                                            )
                                        )
                                    }
                                }
                                // Both the positivity check and the label use duration.toInt().
                                // Only a positive result reaches durationLabel.
                                val positiveDuration = duration?.takeIf { it.toInt() > 0 }
                                if (positiveDuration != null) {
                                    Text(
                                        text = durationLabel(positiveDuration.toInt()),
                                        color = Color.White.copy(alpha = 0.78f),
                                        style = MaterialTheme.typography.labelLarge.copy(
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                            letterSpacing = 0.2.sp
                                        )
                                    )
                                }
                            }
                        }
                        if (overview != null) {
                            Text(
                                text = overview,
                                color = Color.White.copy(alpha = 0.78f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    letterSpacing = 0.15.sp,
                                    lineHeight = 19.sp
                                )
                            )
                        }
                        if (castNames.isNotEmpty()) {
                            Text(
                                text = castNames.joinToString("  \u2022  "),
                                color = Color.White.copy(alpha = 0.72f),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    letterSpacing = 0.2.sp
                                )
                            )
                        }
                    }
                }
            } else {
                // The plain layout replaces the hero text with the profile name, falling back to
                // "Viewer-X". Below it comes a heading that depends on whether the profile is
                // kids.
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        text = profile?.name ?: "Viewer-X",
                        color = Color.White.copy(alpha = 0.72f),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        text = if (kids) "Kids home" else "Recommended for you",
                        color = Color.White,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
            }
            Spacer(modifier = Modifier.height(28.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // For kids, the first section gets recommendedRowFocus, which matches
                // contentEntryFocus, and up returns to search. For regular profiles, each row is
                // matched by its id. Its up and down links skip absent rows; for example, continue
                // leads down to recommended when there are no favorites.
                sections.forEachIndexed { index, section ->
                    val rowModifier = if (kids) {
                        if (index == 0) {
                            Modifier
                                .focusRequester(recommendedRowFocus)
                                .focusProperties { up = searchFocus }
                        } else {
                            Modifier
                        }
                    } else {
                        when (section.id) {
                            "continue" -> Modifier
                                .focusRequester(continueRowFocus)
                                .focusProperties {
                                    up = homeTabFocus
                                    down = if (favorites.isNotEmpty()) favoritesRowFocus else recommendedRowFocus
                                }
                            "favorites" -> Modifier
                                .focusRequester(favoritesRowFocus)
                                .focusProperties {
                                    up = if (continueItems.isNotEmpty()) continueRowFocus else homeTabFocus
                                    down = recommendedRowFocus
                                }
                            else -> Modifier
                                .focusRequester(recommendedRowFocus)
                                .focusProperties { up = recommendedUpFocus }
                        }
                    }
                    val category = section.category
                    // openItem and openCategory get the section's catalog type. View all appears
                    // only for sections with a category, which kids rails can carry and
                    // buildRailGroups rows never do. Only the continue row gets a long press,
                    // which stores the item in pendingRemoval.
                    CategoryRow(
                        title = section.title,
                        items = section.items,
                        modifier = rowModifier,
                        enabled = true,
                        onItemClick = { item -> viewModel.openItem(item, section.type) },
                        onDismiss = category?.let { { viewModel.openCategory(it, section.type) } },
                        onItemLongClick = if (section.id == "continue") {
                            { item: ZenteVelCatalogItem -> pendingRemoval.value = item }
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }

    // Read after the main Box. Whenever an item is pending, the dialog composes in its own window
    // on top of the screen.
    val removalItem = readItem(pendingRemoval)
    if (removalItem != null) {
        HomeSection(
            title = removalItem.title,
            onClick = { pendingRemoval.value = null },
            onLongClick = {
                pendingRemoval.value = null
                viewModel.removeFromContinueWatching(removalItem)
            }
        )
    }
}

/**
 * Reading value from a composable or an effect key subscribes the caller to the state, so writes
 * to menuOpen recompose those readers.
 */
private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Same for pendingRemoval: its value decides whether the removal dialog is composed.
 */
private fun readItem(state: MutableState<ZenteVelCatalogItem?>): ZenteVelCatalogItem? = state.value

/**
 * Last card of a rail that has a category. When focused it grows to 1.08x and raises its text
 * opacity from 0.72 to 1.0.
 */
@Composable
private fun ViewAllButton(onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused.value) 1.08f else 1.0f,
        animationSpec = tween(durationMillis = 170, easing = FastOutSlowInEasing),
        label = "homeViewAllScale"
    )
    Surface(
        onClick = onClick,
        modifier = Modifier
            .width(132.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .onFocusChanged { focused.value = it.isFocused },
        color = Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Text(
            text = "View all",
            color = Color.White.copy(alpha = if (focused.value) 1.0f else 0.72f)
        )
    }
}

/**
 * Poster card for a catalog item. Focus scales it to 1.12x and draws it above its neighbours. The
 * center key or a click runs onClick, and holding the center key runs onLongClick when one is
 * given.
 */
@Composable
fun RecommendationThumb(
    item: ZenteVelCatalogItem,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    modifier: Modifier
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Poster first, backdrop as fallback. With neither, the data is null, Coil fails the request
    // and the error drawable is shown.
    val poster = item.poster ?: item.backdrop
    // Decode size in pixels derived from dp, so the image isn't decoded at full resolution. At
    // density 2.0 the request asks for 252 × 256 px.
    val posterWidthPx = with(density) { 126.dp.roundToPx() }
    val posterHeightPx = with(density) { 128.dp.roundToPx() }
    val focused = remember { mutableStateOf(false) }
    // Pending long-press timer. It is non-null only between a center KeyDown and its KeyUp, which
    // also stops key repeats from starting a second timer.
    val longPressJob = remember { mutableStateOf<Job?>(null) }
    val longPressed = remember { mutableStateOf(false) }
    // The scale is applied in graphicsLayer, so it leaves layout alone. The zIndex that follows
    // draws the enlarged card over its neighbours.
    val scale by animateFloatAsState(
        targetValue = if (focused.value) 1.12f else 1.0f,
        animationSpec = tween(durationMillis = 170, easing = FastOutSlowInEasing),
        label = "recommendationThumbScale"
    )
    Surface(
        modifier = modifier
            .width(132.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .zIndex(if (focused.value) 2.0f else 0.0f)
            .onFocusChanged { focused.value = it.isFocused }
            // Seen before clickable, which takes the center key itself, so that a short press
            // still reaches clickable and a long one doesn't.
            .onPreviewKeyEvent { event ->
                // Holding the center key triggers the long-press action and swallows the release.
                if (onLongClick == null || event.key != Key.DirectionCenter) return@onPreviewKeyEvent false
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // A held key sends repeated KeyDown events, and only the first starts the
                        // timer. Later ones return longPressed, so once the long press has fired
                        // the repeats are consumed and never reach clickable.
                        if (longPressJob.value == null) {
                            longPressed.value = false
                            longPressJob.value = scope.launch {
                                // Say the timeout is 500 ms. A press released at 200 ms cancels
                                // the job, KeyUp returns false and clickable sees a normal click.
                                // A press held for 700 ms runs onLongClick at 500 ms, and KeyUp
                                // returns true, so no click follows.
                                delay(ViewConfiguration.getLongPressTimeout().toLong())
                                longPressed.value = true
                                onLongClick()
                            }
                        }
                        longPressed.value
                    }
                    KeyEventType.KeyUp -> {
                        // Clearing the job here re-arms the next press. The consumed flag is read
                        // before longPressed is reset.
                        longPressJob.value?.cancel()
                        longPressJob.value = null
                        val consumed = longPressed.value
                        longPressed.value = false
                        consumed
                    }
                    else -> false
                }
            }
            .clickable(onClick = onClick),
        color = Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // The image fills the 132 dp card width, so the 2:3 ratio makes it 198 dp tall.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(poster)
                .size(posterWidthPx, posterHeightPx)
                .build(),
            contentDescription = item.title,
            // The poster's own shape, so the plain panel that stands in for a poster that can't
            // load has a size too.
            modifier = Modifier.aspectRatio(2f / 3f),
            placeholder = ArtworkPlaceholder,
            error = ArtworkPlaceholder,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Fixed row order for regular profiles. Continue watching and favorites appear only when
 * non-empty. Recommended always appears, so when empty CategoryRow shows its waiting message.
 * Every row uses the "vod" type and no category, so none gets View all.
 */
private fun buildRailGroups(
    continueItems: List<ZenteVelCatalogItem>,
    favorites: List<ZenteVelCatalogItem>,
    recommended: List<ZenteVelCatalogItem>
): ArrayList<HomeRailSection> {
    val output = arrayListOf<HomeRailSection>()
    if (continueItems.isNotEmpty()) {
        output.add(
            HomeRailSection("continue", "Continue watching", continueItems, "vod", null)
        )
    }
    if (favorites.isNotEmpty()) {
        output.add(
            HomeRailSection("favorites", "Favorites", favorites, "vod", null)
        )
    }
    output.add(
        HomeRailSection("recommended", "Recommended for you", recommended, "vod", null)
    )
    return output
}

/**
 * Turns a home rail into a row. The declared type is catalogType, else type, lower-cased with
 * Locale.ROOT so "TV" and "Movies" match whatever the device locale.
 */
private fun ZenteVelHomeRail.toRailSection(): HomeRailSection {
    val declaredType = (catalogType ?: type)?.lowercase(
        locale = java.util.Locale.ROOT
    )
    // Any unknown or missing type maps to null. The row then defaults to "vod" but gets no
    // category.
    val railType = when (declaredType) {
        "movie", "movies", "vod" -> "vod"
        "series", "tv" -> "series"
        else -> null
    }
    // A category, and with it View all, needs both a known type and a categoryId. Its name is
    // categoryName, or the rail title when categoryName is null or blank; categoryName "  " with
    // title "New cartoons" gives "New cartoons". contentCount is the number of items in this rail.
    val derivedCategory = if (railType != null && categoryId != null) {
        ZenteVelCatalogCategory(
            id = categoryId,
            name = categoryName?.ifBlank { title } ?: title,
            type = railType,
            contentCount = items.size
        )
    } else {
        null
    }
    return HomeRailSection(
        id = id,
        title = title,
        items = items,
        catalogType = railType ?: "vod",
        category = derivedCategory
    )
}
