/*
 * Composable Compose screens for the movie and series catalog, a single-category grid, a category
 * picker dialog and small focus-aware buttons, plus one matching rule for catalog item types.
 * MoviesScreen and SeriesScreen only call CatalogSection with "vod" or "series". CatalogSection
 * reads the matching section from ViewerPlayState, picks hero items and a primary row, and lays
 * out a LazyColumn built by SectionContent. Its LaunchedEffect blocks restore focus and scroll,
 * load the section and load more rows, and all share the same FocusRequester instances and list
 * state. The buttons share one pattern: a remembered focused flag, set from onFocusChanged, styles
 * a transparent Surface with no elevation.
 */
package app.ui.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.home.HeroArtwork
import app.viewer.PlaybackUtils
import app.viewer.activeProfile
import app.viewer.carouselRotationCoroutine
import app.viewer.focus
import app.viewer.items
import app.viewer.movieSection
import app.viewer.openCategory
import app.viewer.scrollIndex
import app.viewer.sectionType
import app.viewer.seriesSection
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.ui.CatalogActions
import software.brareza.vxplay.ui.CatalogFocus
import software.brareza.vxplay.ui.CatalogItems
import software.brareza.vxplay.ui.CatalogRowContent
import software.brareza.vxplay.ui.CatalogRowData
import software.brareza.vxplay.ui.CatalogTab
import software.brareza.vxplay.ui.CategoryGridContent
import software.brareza.vxplay.ui.CategoryPickerContent
import software.brareza.vxplay.ui.FocusRequestEffect
import software.brareza.vxplay.ui.HeroIndexEffect
import software.brareza.vxplay.ui.InitialFocusEffect
import software.brareza.vxplay.ui.LoadMoreEffect
import software.brareza.vxplay.ui.LoadSectionEffect
import software.brareza.vxplay.ui.PickerFocusEffect
import software.brareza.vxplay.ui.RestoreFocusEffect
import software.brareza.vxplay.ui.RowFocusEffect
import software.brareza.vxplay.ui.ScrollRestoreEffect
import software.brareza.vxplay.ui.SectionContent
import software.brareza.vxplay.ui.SortChipContent
import software.brareza.vxplay.ui.ViewerPlayState
import software.brareza.vxplay.ui.ViewerPlayViewModel
import widgets.ButtonContent

abstract class ViewerUtils {
    companion object {
        /**
         * Decides whether an item belongs to a section type. The item's type is trimmed and
         * lower-cased, but the type argument is compared as given. Example: item type " Movie "
         * becomes "movie", which matches "vod". "TV" becomes "tv", which matches "series". With
         * type "music", only an item type of exactly "music" matches.
         */
        @JvmStatic
        fun matchesCategoryType(item: ZenteVelCatalogItem, type: String): Boolean {
            val itemType = item.type.trim().lowercase()
            // Only "vod" and "series" have aliases. Any other type needs an exact, already
            // lower-case argument to ever match.
            return when (type) {
                "vod" -> itemType == "movie" || itemType == "vod"
                "series" -> itemType == "series" || itemType == "tv"
                else -> itemType == type
            }
        }

        /**
         * Builds a whole catalog tab for one section type. Any sectionType other than "series"
         * reads movieSection. The title is used in the loading text and the picker title, and the
         * tab is a key for focus restore and row content.
         */
        @JvmStatic
        @Composable
        fun CatalogSection(
            state: ViewerPlayState,
            viewModel: ViewerPlayViewModel,
            sectionType: String,
            title: String,
            tab: CatalogTab,
        ) {
            // Ten requesters are remembered once for the section's lifetime and handed to the
            // effects and SectionContent. The same instance must reach both the effect that
            // requests focus and the node that attaches it, so they must not be recreated during
            // recomposition.
            val focusRequester1 = remember { FocusRequester() }
            val focusRequester2 = remember { FocusRequester() }
            val focusRequester3 = remember { FocusRequester() }
            val focusRequester4 = remember { FocusRequester() }
            val focusRequester5 = remember { FocusRequester() }
            val focusRequester6 = remember { FocusRequester() }
            val focusRequester7 = remember { FocusRequester() }
            val focusRequester8 = remember { FocusRequester() }
            val focusRequester9 = remember { FocusRequester() }
            val focusRequester10 = remember { FocusRequester() }
            val profile = state.activeProfile
            val profileId = profile?.id
            // Keyed by profile id, so switching profiles resets the flag to false and lets the
            // initial focus effect run again for the new profile.
            val initialFocusDone = remember(profileId) { mutableStateOf(false) }
            val listState = rememberLazyListState()
            val section = if (sectionType == "series") {
                state.seriesSection
            } else {
                state.movieSection
            }
            val focus = section.focus
            val categories = section.categories
            val categoryIds = categories.map { it.id }
            // Keyed by section type and the list of category ids, so the picker closes whenever
            // the section changes or its category ids change.
            val pickerOpen = remember(sectionType, categoryIds) { mutableStateOf(false) }
            // Counts only categories whose item list is non-empty. Categories that are still empty
            // do not count toward readiness.
            val filledRows = section.categoryItems.values.count { it.isNotEmpty() }
            // The section is shown once loading is over or at least four category rows have items
            val ready = !(section.loading && filledRows < 4)
            val currentProfile = state.activeProfile
            // The restore effect relaunches when the profile id, readiness, tab or stored item key
            // changes. The block it runs is remembered on ready, focus and tab, so a profile
            // change reuses the existing block instance.
            val focusKeys = arrayOf<Any?>(currentProfile?.id, ready, tab, focus.itemKey)
            val restoreEffect = remember(ready, focus, tab) {
                RestoreFocusEffect(ready, focus, tab, focusRequester1, focusRequester2, focusRequester3, focusRequester4)
            }
            LaunchedEffect(*focusKeys, block = restoreEffect)
            // Reading the flag here makes its value a launch key. When the flag changes, the
            // initial-focus effect is cancelled and started again with the current readiness.
            val initialKey = stateValue(initialFocusDone)
            val initialEffect = remember(ready, initialFocusDone) {
                InitialFocusEffect(ready, focusRequester7, initialFocusDone)
            }
            LaunchedEffect(initialKey, ready, block = initialEffect)
            // LoadSectionEffect is passed as a plain object and cast to a suspend block through
            // asEffect. It relaunches when the section type or the category list changes.
            val loadEffect = remember(section, viewModel, sectionType) {
                LoadSectionEffect(section, viewModel, sectionType, null)
            }
            LaunchedEffect(sectionType, categories, block = loadEffect.asEffect())
            // The latest, continue-watching and favorite lists all pass through
            // CatalogItems.prepareItems. The last two are first filtered with matchesCategoryType,
            // so a series never appears in the Movies continue row.
            val latestItems = CatalogItems.prepareItems(section.items)
            val continueItems = CatalogItems.prepareItems(state.continueWatching.filter { matchesCategoryType(it, sectionType) })
            val favoriteItems = CatalogItems.prepareItems(state.favorites.filter { matchesCategoryType(it, sectionType) })
            val heroProfileId = currentProfile?.id
            // Remembered on the profile id and the prepared latest list, so the hero set is
            // rebuilt only when either changes. A null or blank backdrop does not count as having
            // one.
            val heroItems = remember(heroProfileId, latestItems) {
                val withBackdrop = latestItems.filter {
                    val backdrop = it.backdrop
                    backdrop != null && !backdrop.isBlank()
                }
                // Up to 12 hero items, preferring those that have a backdrop
                (if (withBackdrop.isEmpty()) latestItems else withBackdrop).take(12)
            }
            val heroIndexProfileId = currentProfile?.id
            val heroKeys = heroItems.map { CatalogItems.itemKey(it) }
            // The index starts at 0 and resets to 0 through a fresh state whenever the profile or
            // the ordered set of hero keys changes.
            val heroIndex = remember(heroIndexProfileId, heroKeys) {
                mutableStateOf(0)
            }
            val rotationKeys = heroItems.map { CatalogItems.itemKey(it) }
            // Rotation restarts only when the hero key list changes. It advances heroIndex inside
            // carouselRotationCoroutine.
            LaunchedEffect(rotationKeys) { carouselRotationCoroutine(heroItems, heroIndex) }
            val resetKeys = heroItems.map { CatalogItems.itemKey(it) }
            val resetProfileId = currentProfile?.id
            // The second effect over the same keys also relaunches on a profile change.
            // HeroIndexEffect receives the same index state that rotation writes.
            val resetEffect = remember(heroItems, heroIndex) { HeroIndexEffect(heroItems, heroIndex) }
            LaunchedEffect(resetKeys, resetProfileId, block = resetEffect)
            // getOrNull keeps this safe when the list is empty or the index is past the end. Both
            // cases give a null hero and no hero image.
            val heroItem = heroItems.getOrNull(heroIndex.value)
            // Prefers the backdrop and falls back to the poster. If the item has neither, the
            // plain gradient background is drawn.
            val heroImage = heroItem?.backdrop ?: heroItem?.poster
            // Priority is continue watching, then favorites, then latest. Example: no continue
            // items and 3 favorites gives the "primary:favorites" row. With all three lists empty,
            // "Last added" is still shown with an empty list.
            val primaryRow = if (continueItems.isNotEmpty()) {
                CatalogRowData("primary:continue", "Continue watching", continueItems)
            } else if (favoriteItems.isNotEmpty()) {
                CatalogRowData("primary:favorites", "Favorites", favoriteItems)
            } else {
                CatalogRowData("primary:latest", "Last added", latestItems)
            }
            val modifier = Modifier
            val fillMax = Modifier.fillMaxSize()
            val background = fillMax.background(Color.Black, RectangleShape)
            // Layers are stacked in order: hero artwork or the fallback gradient, then the dark
            // overlays, then either the loading row or the content column on top.
            Box(modifier = background, contentAlignment = Alignment.TopStart) {
                // Records whether the artwork branch ran, so the fallback gradient is drawn only
                // when there is no hero image.
                val heroDrawn: Unit?
                if (heroImage == null) {
                    heroDrawn = null
                } else {
                    val heroTitle = heroItem?.title ?: "Hero"
                    HeroArtwork(heroImage, heroTitle)
                    // A vertical scrim of translucent black stops that ends fully opaque at the
                    // bottom, keeping text over the artwork readable.
                    val overlay = arrayOf(
                        Color(0xA6000000),
                        Color(0x66000000),
                        Color(0xD9000000),
                        Color(0xFF000000),
                    )
                    Box(fillMax.background(Brush.verticalGradient(overlay.toList())))
                    // A horizontal shade that is darker at the left edge, clear in the middle and
                    // lightly darkened at the right.
                    val sideShade = arrayOf(
                        Color(0x8C000000),
                        Color.Transparent,
                        Color(0x4D000000),
                    )
                    Box(fillMax.background(Brush.horizontalGradient(sideShade.toList())))
                    heroDrawn = Unit
                }
                // Without artwork, a near-black vertical gradient fills the background instead of
                // the scrims.
                if (heroDrawn == null) {
                    val fallback = arrayOf(
                        Color(0xFF020202),
                        Color(0xFF0A0A0A),
                        Color(0xFF000000),
                    )
                    Box(fillMax.background(Brush.verticalGradient(fallback.toList())))
                }
                // While not ready, only a centered spinner and "Preparing <title>" are shown. The
                // list and its focus targets are not composed yet, which is why the focus effects
                // take ready as a key.
                if (!ready) {
                    val horizontal = 34f
                    val padded = fillMax.padding(horizontal.dp, 12f.dp, horizontal.dp, 24f.dp)
                    Box(modifier = padded, contentAlignment = Alignment.TopStart) {
                        val centered = modifier.align(Alignment.Center)
                        val centerVertically = Alignment.CenterVertically
                        Row(centered, Arrangement.spacedBy(10f.dp), centerVertically) {
                            val spinnerModifier = modifier.size(18f.dp)
                            val white = Color.White
                            CircularProgressIndicator(spinnerModifier, white.copy(alpha = 0.9f), 2f.dp)
                            val loadingText = "Preparing " + title
                            val dimWhite = white.copy(alpha = 0.78f)
                            val bodyStyle = MaterialTheme.typography.bodyMedium
                            val normal = FontWeight.Normal
                            Text(
                                loadingText, color = dimWhite,
                                style = bodyStyle.copy(fontSize = 14.sp, fontWeight = normal, letterSpacing = 0.25.sp),
                            )
                        }
                    }
                } else {
                    val horizontal = 34f
                    val padded = fillMax.padding(horizontal.dp, 12f.dp, horizontal.dp, 24f.dp)
                    val rowSpacing = Arrangement.spacedBy(18f.dp)
                    // The LazyColumn content lambda is rebuilt only when one of these inputs
                    // changes. It receives every requester, so row focus targets match the ones
                    // the effects request.
                    val sectionContent = remember(
                        viewModel, tab, state, section, title, heroItem, pickerOpen, primaryRow, sectionType, focus,
                    ) {
                        SectionContent(
                            section, focusRequester6, viewModel, focusRequester1, focusRequester5, focusRequester10,
                            tab, focusRequester2, focusRequester3, focusRequester4, state,
                            focusRequester7, focusRequester8, focusRequester9, title, heroItem, pickerOpen,
                            primaryRow, sectionType, focus
                        )
                    }
                    LazyColumn(modifier = padded, state = listState, verticalArrangement = rowSpacing, content = sectionContent)
                }
            }
            // The dialog is composed outside the main Box, so it overlays the whole section while
            // pickerOpen is true.
            if (pickerOpen.value as Boolean) {
                val pickerTitle = title + " categories"
                // Dismissing only clears the flag. The remembered lambda keeps the same identity
                // across recompositions.
                val onDismiss = remember(pickerOpen) { { pickerOpen.value = false } }
                // The picker closes first, then the chosen category opens with its name as the
                // title.
                val onSelect = remember(pickerOpen, viewModel, sectionType) {
                    { category: ZenteVelCatalogCategory ->
                        pickerOpen.value = false
                        openCategory(viewModel, sectionType, category, category.name)
                    }
                }
                CategoryPickerDialog(pickerTitle, section.categories, onDismiss, onSelect)
            }
            // Scroll restore relaunches when readiness or the stored row key, item key or scroll
            // index changes, and shares listState with the LazyColumn above.
            val scrollKeys = arrayOf<Any?>(ready, focus.rowKey, focus.itemKey, focus.scrollIndex)
            val scrollEffect = remember(ready, focus, listState) { ScrollRestoreEffect(ready, focus, listState) }
            LaunchedEffect(*scrollKeys, block = scrollEffect)
            // Load-more watches the same listState the column scrolls. It restarts when the
            // section type, category list or list state changes.
            val loadMoreEffect = remember(listState, section, viewModel, sectionType) {
                LoadMoreEffect(listState, section, viewModel, sectionType)
            }
            LaunchedEffect(sectionType, categories, listState, block = loadMoreEffect)
        }

        /**
         * Reads a Boolean state's current value. Called during composition, this read subscribes
         * the caller to changes of that state.
         */
        @JvmStatic
        fun stateValue(state: MutableState<Boolean>): Boolean {
            return state.value as Boolean
        }

        /**
         * Draws one titled horizontal row of items. When the stored CatalogFocus points into this
         * row, RowFocusEffect scrolls to and focuses the remembered item. onRowAction, autoFocus
         * and focusRequester are handed to CatalogRowContent.
         */
        @JvmStatic
        @Composable
        fun CatalogRow(
            rowKey: String,
            title: String,
            items: List<ZenteVelCatalogItem>,
            onItemClick: (ZenteVelCatalogItem, Int) -> Unit,
            onRowAction: (() -> Unit)?,
            autoFocus: Boolean,
            focusRequester: FocusRequester,
            focus: CatalogFocus,
            artworkUrl: String?,
        ) {
            // Copied to a local var, which is then only read for the header check below.
            var artwork = artworkUrl
            val listState = rememberLazyListState()
            val focusKey = focus.itemKey
            // A new requester is made whenever the stored item key or the row key changes, so
            // focus always targets the node for the current stored item.
            val itemFocus = remember(focusKey, rowKey) { FocusRequester() }
            // The row owns the focus when the stored focus points at one of its items
            val ownsFocus = focus.rowKey == rowKey && !focus.itemKey.isBlank()
            val focusIndex = focus.itemIndex
            val itemKeys = items.map { CatalogItems.itemKey(it) }
            // The focus effect relaunches when the row key, stored item key or index, or the
            // ordered item keys change. It therefore runs again after items load or reorder.
            val effectKeys = arrayOf<Any?>(rowKey, focus.itemKey, focusIndex, itemKeys)
            val focusEffect = remember(ownsFocus, items, focus, listState, itemFocus) {
                RowFocusEffect(ownsFocus, items, focus, listState, itemFocus)
            }
            LaunchedEffect(*effectKeys, block = focusEffect)
            val modifier = Modifier
            val fillWidth = modifier.fillMaxWidth(1.0f)
            val spacing = 14f
            val columnSpacing = Arrangement.spacedBy(spacing.dp)
            val alignStart = Alignment.Start
            Column(fillWidth, columnSpacing, alignStart) {
                // A null, empty or whitespace-only artwork URL gives null. Only a non-blank,
                // trimmed URL shows the image header.
                val artworkText = artwork?.let { it.trim() }?.takeIf { it.length > 0 }
                if (artworkText != null) {
                    val headerModifier = modifier.fillMaxWidth(1.0f)
                    val centerVertically = Alignment.CenterVertically
                    Row(headerModifier, Arrangement.spacedBy(spacing.dp), centerVertically) {
                        // A 52dp image clipped to rounded corners and cropped to fill. The row
                        // title serves as its content description.
                        AsyncImage(
                            artworkText, title,
                            modifier.size(52f.dp).clip(RoundedCornerShape(16f.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        val textModifier = modifier.weight(1.0f)
                        Column(textModifier, Arrangement.spacedBy(2f.dp), alignStart) {
                            val white = Color.White
                            val typography = MaterialTheme.typography
                            val titleStyle = typography.titleMedium
                            val semiBold = FontWeight.SemiBold
                            Text(
                                title, color = white, overflow = TextOverflow.Ellipsis, maxLines = 2,
                                style = titleStyle.copy(fontSize = 16.sp, fontWeight = semiBold, letterSpacing = 0.12.sp),
                            )
                            // The count is the raw list size. Example: 7 items reads "7 titles".
                            val countText = "${items.size} titles"
                            val countColor = white.copy(alpha = 0.48f)
                            val captionStyle = typography.labelMedium
                            val normal = FontWeight.Normal
                            Text(
                                countText, color = countColor,
                                style = captionStyle.copy(fontSize = 12.sp, fontWeight = normal),
                            )
                        }
                    }
                } else {
                    val alignLeft = Alignment.Start
                    val white = Color.White
                    val titleStyle = MaterialTheme.typography.titleMedium
                    val normal = FontWeight.Normal
                    Text(
                        title, modifier.align(alignLeft), white,
                        style = titleStyle.copy(fontSize = 15.sp, fontWeight = normal, letterSpacing = 0.4.sp),
                    )
                }
                // An empty row shows a placeholder line and returns early.
                if (items.isEmpty()) {
                    Text(
                        "Preparing this row.", color = Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    return@Column
                }
                val itemSpacing = Arrangement.spacedBy(spacing.dp)
                val contentPadding = PaddingValues(2f.dp, 4f.dp)
                // The row content lambda is rebuilt only when one of its inputs changes. Callers
                // passing a new onItemClick lambda on every recomposition will rebuild it each
                // time.
                val rowContent = remember(items, onItemClick, ownsFocus, focus, itemFocus, autoFocus, focusRequester, onRowAction, title) {
                    CatalogRowContent(items, onRowAction, title, onItemClick, ownsFocus, focus, itemFocus, autoFocus, focusRequester)
                }
                LazyRow(state = listState, contentPadding = contentPadding, horizontalArrangement = itemSpacing, content = rowContent)
            }
        }

        /**
         * Shows one category as an 8-column grid, with a back button, a heading and two sort
         * chips. Back focus is requested when the section type or category id changes. Sorting and
         * closing go through PlaybackUtils and CatalogActions on the view model.
         */
        @JvmStatic
        @Composable
        fun CategoryCatalogScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel) {
            val backFocus = remember { FocusRequester() }
            val gridFocus = remember { FocusRequester() }
            val catalog = state.categoryCatalog
            val sectionType = catalog.sectionType
            val category = catalog.category
            val categoryId = category?.id
            // Remembered once around backFocus. The launch keys make it run again when the user
            // opens a different category or section.
            val focusEffect = remember { FocusRequestEffect(backFocus) }
            LaunchedEffect(sectionType, categoryId, block = focusEffect)
            val modifier = Modifier
            val fillMax = Modifier.fillMaxSize()
            val background = fillMax.background(Color.Black, RectangleShape)
            val spacing = 18f
            val padded = background.padding(34f.dp, spacing.dp)
            Column(padded, Arrangement.spacedBy(spacing.dp), Alignment.Start) {
                // Tracks the back button's focus so ButtonContent can style it. The flag is set
                // from onFocusChanged on the same modifier that carries the requester.
                val backFocused = remember { mutableStateOf(false) }
                // The remembered close action keeps its identity unless the view model changes.
                val onBack = remember(viewModel) { { CatalogActions.closeCategoryCatalog(viewModel) } }
                val focusModifier = modifier.focusRequester(backFocus)
                val buttonModifier = focusModifier.onFocusChanged { backFocused.value = it.isFocused }
                val transparent = Color.Transparent
                val zero = 0f
                Surface(onBack, buttonModifier, color = transparent, tonalElevation = zero.dp, shadowElevation = zero.dp) {
                    ButtonContent(backFocused.value, "Back")
                }
                val headerModifier = modifier.fillMaxWidth(1.0f)
                val centerVertically = Alignment.CenterVertically
                Row(headerModifier, Arrangement.SpaceBetween, centerVertically) {
                    val heading = category?.name ?: "Catalog"
                    val white = Color.White
                    val typography = MaterialTheme.typography
                    val headlineStyle = typography.headlineMedium
                    val headingFamily = FontFamily.Serif
                    Text(
                        heading, color = white,
                        style = headlineStyle.copy(fontWeight = FontWeight.SemiBold, fontFamily = headingFamily),
                    )
                    val chipSpacing = 10f
                    Row(modifier, Arrangement.spacedBy(chipSpacing.dp), centerVertically) {
                        // A chip is selected only when sort equals its exact string. Any other
                        // value leaves both chips unhighlighted, unless one of them has focus.
                        val sort = catalog.sort
                        val latestSelected = sort == "latest"
                        val onLatest = remember(viewModel) { { PlaybackUtils.setSortOrder(viewModel, "latest") } }
                        SortChip("Latest", latestSelected, onLatest)
                        val alphaSelected = sort == "alpha"
                        val onAlpha = remember(viewModel) { { PlaybackUtils.setSortOrder(viewModel, "alpha") } }
                        SortChip("A-Z", alphaSelected, onAlpha)
                    }
                }
                // The spinner appears only while loading with no items yet. Once items arrive,
                // later loading shows no indicator. The grid below is composed in both cases.
                if (catalog.loading && catalog.items.isEmpty()) {
                    val white = Color.White
                    val chipSpacing = 10f
                    Row(modifier, Arrangement.spacedBy(chipSpacing.dp), centerVertically) {
                        CircularProgressIndicator(modifier.size(spacing.dp), white.copy(alpha = 0.8f), 2f.dp)
                        val dimWhite = white.copy(alpha = 0.7f)
                        val bodyStyle = MaterialTheme.typography.bodyMedium
                        val normal = FontWeight.Normal
                        Text(
                            "Loading category", color = dimWhite,
                            style = bodyStyle.copy(fontSize = 14.sp, fontWeight = normal),
                        )
                    }
                }
                // Always 8 equal columns, whatever the screen width.
                val columns = GridCells.Fixed(8)
                val verticalSpacing = Arrangement.spacedBy(22f.dp)
                val horizontalSpacing = Arrangement.spacedBy(16f.dp)
                val gridPadding = PaddingValues(bottom = 32f.dp)
                // The grid content is rebuilt when the catalog state or view model changes. The
                // gridFocus requester is passed in, but nothing in this screen requests focus on
                // it.
                val gridContent = remember(catalog, viewModel) { CategoryGridContent(catalog, viewModel, gridFocus) }
                LazyVerticalGrid(
                    columns, fillMax, contentPadding = gridPadding, verticalArrangement = verticalSpacing,
                    horizontalArrangement = horizontalSpacing, content = gridContent,
                )
            }
        }

        /**
         * A modal list of categories. Choosing one calls onSelect, and dismissing the dialog calls
         * onDismiss.
         */
        @JvmStatic
        @Composable
        fun CategoryPickerDialog(
            title: String,
            categories: List<ZenteVelCatalogCategory>,
            onDismiss: () -> Unit,
            onSelect: (ZenteVelCatalogCategory) -> Unit,
        ) {
            val firstFocus = remember { FocusRequester() }
            val categoryIds = categories.map { it.id }
            // The effect is remembered by the category list and relaunched by the list of ids, so
            // it runs again whenever the set of categories changes.
            val focusEffect = remember(categories) { PickerFocusEffect(categories, firstFocus) }
            LaunchedEffect(categoryIds, block = focusEffect)
            Dialog(onDismiss) {
                CategoryPickerContent(title, categories, onSelect, firstFocus)
            }
        }

        /**
         * The Movies tab: CatalogSection with section type "vod", which selects movieSection and
         * matches "movie" or "vod" items.
         */
        @JvmStatic
        @Composable
        fun MoviesScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel) {
            CatalogSection(state, viewModel, "vod", "Movies", CatalogTab.Movies)
        }

        /**
         * A clickable transparent Surface whose look comes entirely from ButtonContent, driven by
         * a focus flag. Callers can attach their own requester through the modifier.
         */
        @JvmStatic
        @Composable
        fun DetailsButton(label: String = "Details", onClick: () -> Unit, modifier: Modifier = Modifier) {
            val focused = remember { mutableStateOf(false) }
            val buttonModifier = modifier.onFocusChanged { focused.value = it.isFocused }
            val transparent = Color.Transparent
            val zero = 0f
            Surface(onClick, buttonModifier, color = transparent, tonalElevation = zero.dp, shadowElevation = zero.dp) {
                ButtonContent(focused.value, label)
            }
        }

        /**
         * The Series tab: CatalogSection with "series", which selects seriesSection and matches
         * "series" or "tv" items.
         */
        @JvmStatic
        @Composable
        fun SeriesScreen(state: ViewerPlayState, viewModel: ViewerPlayViewModel) {
            CatalogSection(state, viewModel, "series", "Series", CatalogTab.Series)
        }

        /**
         * A chip is highlighted when it is focused or selected. A selected chip stays highlighted
         * even while focus is elsewhere.
         */
        @JvmStatic
        @Composable
        fun SortChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
            val focused = remember { mutableStateOf(false) }
            val highlighted = (focused.value as Boolean) || selected
            val chipModifier = modifier.onFocusChanged { focused.value = it.isFocused }
            val transparent = Color.Transparent
            val zero = 0f
            Surface(onClick, chipModifier, color = transparent, tonalElevation = zero.dp, shadowElevation = zero.dp) {
                SortChipContent(label, highlighted)
            }
        }

        /**
         * A thin wrapper, so callers get the label "Categories" by default.
         */
        @JvmStatic
        @Composable
        fun CategoriesButton(label: String = "Categories", onClick: () -> Unit, modifier: Modifier = Modifier) {
            // The same button as DetailsButton under another default label.
            DetailsButton(label, onClick, modifier)
        }

        /**
         * A fixed 132dp button labelled "View all" that tracks its own focus.
         */
        @JvmStatic
        @Composable
        fun WideButton(onClick: () -> Unit) {
            val focused = remember { mutableStateOf(false) }
            val sized = Modifier.width(132f.dp)
            // onFocusChanged is placed before focusable, so it reports the focus state of that
            // focusable node, not of any node further down.
            val buttonModifier = sized.onFocusChanged { focused.value = it.isFocused }.focusable(true)
            val transparent = Color.Transparent
            val zero = 0f
            Surface(onClick, buttonModifier, color = transparent, tonalElevation = zero.dp, shadowElevation = zero.dp) {
                ButtonContent(focused.value, "View all")
            }
        }

    }
}

/** A Java coroutine body (a SuspendLambda of arity 2) as the block of LaunchedEffect. */
@Suppress("UNCHECKED_CAST")
private fun Any.asEffect(): suspend CoroutineScope.() -> Unit = this as suspend CoroutineScope.() -> Unit
