package software.brareza.vxplay.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.TopBarProfileButton
import app.home.TopBarSearchButton
import app.home.TopBarTab
import app.home.openLive
import app.home.openMovies
import app.home.openSearch
import app.home.openSeries
import app.ui.catalog.ViewerUtils
import app.viewer.CatalogItemClickHandler
import app.viewer.CatalogScreenState
import app.viewer.CatalogSection
import app.viewer.CategoryCatalogState
import app.viewer.DetailRefresher
import app.viewer.MainViewModel
import app.viewer.PlaybackUtils
import app.viewer.ViewerPlayHelpers
import app.viewer.ViewerPlayUiState
import app.viewer.activeProfile
import app.viewer.goHome
import app.viewer.loadMore
import app.viewer.openCatalogItem
import app.viewer.openCategory
import cards.CatalogItemCard
import kotlinx.coroutines.CoroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

// The parts of the Movies and Series tabs and of the category catalogue that the screens in
// app/ui/catalog/ViewerUtils.kt import from this package but that exist nowhere else, written from
// those calls: the tab list's content, a row's items, the grid's cells, the picker, the chip face
// and the effects; and the names those screens import from here for app.viewer's classes.

typealias ViewerPlayState = app.viewer.ViewerPlayUiState
/**
 * These names only alias app.viewer's classes; any change there shows here too.
 */
typealias ViewerPlayViewModel = app.viewer.MainViewModel
typealias CatalogFocus = app.viewer.CatalogFocusRestoreState
typealias CatalogRowData = app.viewer.CatalogSection
typealias LoadSectionEffect = app.viewer.CategoryPreloadEffect
typealias CatalogItems = app.viewer.CatalogItems
typealias CatalogActions = app.viewer.CatalogActions

/** The tab a catalog section belongs to; its tab in the top bar is the selected one. */
enum class CatalogTab { Movies, Series }

/** List index of the first category row: the top bar, the hero, its buttons and the primary row come before. */
private const val CATEGORY_ROWS_START = 4

/**
 * The content of a catalog tab's list: the top bar, the hero (the shown item's title and story,
 * Details and Categories), the primary row, then one row per category, whose items arrive as the
 * category loads.
 */
class SectionContent(
    private val section: CatalogScreenState,
    private val searchFocus: FocusRequester,
    private val viewModel: MainViewModel,
    private val homeFocus: FocusRequester,
    private val detailsFocus: FocusRequester,
    private val categoriesFocus: FocusRequester,
    private val tab: CatalogTab,
    private val liveFocus: FocusRequester,
    private val moviesFocus: FocusRequester,
    private val seriesFocus: FocusRequester,
    private val state: ViewerPlayUiState,
    private val primaryFocus: FocusRequester,
    private val rowsFocus: FocusRequester,
    private val profileFocus: FocusRequester,
    private val title: String,
    private val heroItem: ZenteVelCatalogItem?,
    private val pickerOpen: MutableState<Boolean>,
    private val primaryRow: CatalogSection,
    private val sectionType: String,
    private val focus: CatalogFocus,
) : (LazyListScope) -> Unit {
    /**
     * Item keys must stay unique across the whole list: "top", "hero", "actions", the primary
     * row's key and the "category:" keys all share one LazyColumn.
     */
    override fun invoke(list: LazyListScope) {
        // Down from the top bar enters the hero's buttons.
        val entry = if (heroItem != null) detailsFocus else categoriesFocus
        // Every top bar control points down to the same entry; without a hero there is no Details
        // button, so the entry is Categories.
        list.item(key = "top") {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Right from Search goes to Home, the first tab; the search button sits apart from
                // the tab row.
                TopBarSearchButton(
                    Modifier.align(Alignment.CenterStart).focusRequester(searchFocus).focusProperties {
                        right = homeFocus
                        down = entry
                    },
                    viewModel::openSearch,
                )
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TopBarTab(Modifier.focusRequester(homeFocus).focusProperties { down = entry }, "Home", viewModel::goHome, false)
                    TopBarTab(Modifier.focusRequester(liveFocus).focusProperties { down = entry }, "Live", viewModel::openLive, false)
                    // Only Movies or Series can show as selected here, whichever tab this section
                    // belongs to; Home and Live never do.
                    TopBarTab(
                        Modifier.focusRequester(moviesFocus).focusProperties { down = entry },
                        "Movies",
                        viewModel::openMovies,
                        tab == CatalogTab.Movies,
                    )
                    TopBarTab(
                        Modifier.focusRequester(seriesFocus).focusProperties { down = entry },
                        "Series",
                        viewModel::openSeries,
                        tab == CatalogTab.Series,
                    )
                }
                // Without an active profile no avatar matches and the label reads "Settings".
                val profile = state.activeProfile
                TopBarProfileButton(
                    state.avatarPresets.firstOrNull { it.id == profile?.avatar },
                    profile?.name ?: "Settings",
                    false,
                    { app.viewer.ViewerUtils.openProfilesSection(viewModel) },
                    Modifier.align(Alignment.CenterEnd).focusRequester(profileFocus).focusProperties { down = entry },
                )
            }
        }
        list.item(key = "hero") {
            Column(
                modifier = Modifier.fillMaxWidth(0.55f).padding(top = 36.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Without a hero item the section's own title fills the heading.
                Text(
                    text = heroItem?.title ?: title,
                    color = Color.White,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        fontSize = 31.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.Serif,
                    ),
                )
                // A blank overview counts as missing, so no empty text line takes space under the
                // title.
                val overview = heroItem?.meta?.overview?.takeIf { it.isNotBlank() }
                if (overview != null) {
                    Text(
                        text = overview,
                        color = Color.White.copy(alpha = 0.78f),
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.sp, lineHeight = 18.sp),
                    )
                }
            }
        }
        list.item(key = "actions") {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Details exists only with a hero item, matching the entry chosen above, so down
                // from the top bar never targets an absent button.
                if (heroItem != null) {
                    ViewerUtils.DetailsButton(
                        onClick = { ViewerPlayHelpers.openCatalogItem(viewModel, heroItem) },
                        modifier = Modifier.focusRequester(detailsFocus),
                    )
                }
                ViewerUtils.CategoriesButton(
                    onClick = { pickerOpen.value = true },
                    modifier = Modifier.focusRequester(categoriesFocus),
                )
            }
        }
        list.item(key = primaryRow.key) {
            // Remembered per view model, section type and row, so the handler is rebuilt only when
            // one of them changes.
            val onItemClick = remember(viewModel, sectionType, primaryRow) { CatalogItemClickHandler(viewModel, sectionType, primaryRow) }
            @Suppress("UNCHECKED_CAST")
            ViewerUtils.CatalogRow(
                primaryRow.key, primaryRow.title, primaryRow.items as List<ZenteVelCatalogItem>, onItemClick, null, true,
                primaryFocus, focus, null,
            )
        }
        // Each category's list key is the same string as its row key below: category id 12 gives
        // "category:12".
        list.itemsIndexed(section.categories, key = { _, category -> "category:${category.id}" }) { index, category ->
            val items = section.categoryItems[category.id]
            // A row shows while its items load and once it has some; a category without titles
            // shows none.
            if (items == null || items.isNotEmpty()) {
                val rowKey = "category:${category.id}"
                // The selection records the row's list position, not its category index: the
                // category at index 2 sits at list index 6, after the four fixed items.
                val onItemClick = remember(viewModel, sectionType, rowKey, index) {
                    { item: ZenteVelCatalogItem, position: Int ->
                        PlaybackUtils.recordItemSelection(
                            viewModel, sectionType, rowKey, CatalogItems.itemKey(item), CATEGORY_ROWS_START + index, position,
                        )
                        ViewerPlayHelpers.openCatalogItem(viewModel, item)
                    }
                }
                val onViewAll = remember(viewModel, sectionType, category) {
                    { openCategory(viewModel, sectionType, category, category.name) }
                }
                // A row shows at most 12 items; the rest are reached through View all. A loading
                // row has no items yet and draws with none. The icon is the trimmed icon, else the
                // trimmed provider logo; blank values count as missing, so with both blank there
                // is no icon.
                ViewerUtils.CatalogRow(
                    rowKey, category.name, items.orEmpty().take(12), onItemClick, onViewAll, false, rowsFocus, focus,
                    category.icon?.trim()?.takeIf(String::isNotEmpty) ?: category.providerLogo?.trim()?.takeIf(String::isNotEmpty),
                )
            }
        }
    }
}

/**
 * A row's items: the stored focus returns to its item, the first item takes the row's entry focus
 * when [autoFocus], and "View all" ends the row where it has an action.
 */
class CatalogRowContent(
    private val items: List<ZenteVelCatalogItem>,
    private val onRowAction: (() -> Unit)?,
    private val title: String,
    private val onItemClick: (ZenteVelCatalogItem, Int) -> Unit,
    private val ownsFocus: Boolean,
    private val focus: CatalogFocus,
    private val itemFocus: FocusRequester,
    private val autoFocus: Boolean,
    private val focusRequester: FocusRequester,
) : (LazyListScope) -> Unit {
    override fun invoke(row: LazyListScope) {
        // Keys come from the items, so two items with the same key cannot share a row.
        row.itemsIndexed(items, key = { _, item -> CatalogItems.itemKey(item) }) { index, item ->
            var modifier: Modifier = Modifier.width(132.dp)
            // Only the row that owns the stored focus hands itemFocus to its matching item, the
            // one RowFocusEffect later requests.
            if (ownsFocus && CatalogItems.itemKey(item) == focus.itemKey) {
                modifier = modifier.focusRequester(itemFocus)
            }
            // The first item also carries the row's entry requester, so focusing the row lands on
            // its first item.
            if (autoFocus && index == 0) {
                modifier = modifier.focusRequester(focusRequester)
            }
            // The index given to the click handler is the item's position within this row.
            CatalogItemCard(item, { onItemClick(item, index) }, null, modifier)
        }
        if (onRowAction != null) {
            // The key follows the row title: a row called "Drama" ends in "Drama:all".
            row.item(key = "$title:all") { ViewerUtils.WideButton(onRowAction) }
        }
    }
}

/** The category catalogue's cells; while pages remain, a button under them loads the next. */
class CategoryGridContent(
    private val catalog: CategoryCatalogState,
    private val viewModel: MainViewModel,
    private val gridFocus: FocusRequester,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Cells are keyed by position; only the first takes the grid's focus.
        grid.itemsIndexed(catalog.items) { index, item ->
            CatalogItemCard(
                item,
                { ViewerPlayHelpers.openCatalogItem(viewModel, item) },
                null,
                if (index == 0) Modifier.focusRequester(gridFocus) else Modifier,
            )
        }
        // Page 2 of 5 shows the button; on the last page, or with zero pages, it is left out.
        if (catalog.page < catalog.totalPages) {
            // Spanning the whole line keeps the button alone under the last cells.
            grid.item(key = "more", span = { GridItemSpan(maxLineSpan) }) {
                Box(contentAlignment = Alignment.Center) {
                    ViewerUtils.SortChip("Load more", false, { DetailRefresher.loadMore(viewModel) })
                }
            }
        }
    }
}

/** The picker's panel: its title and one entry per category; the first entry takes the focus. */
@Composable
fun CategoryPickerContent(
    title: String,
    categories: List<ZenteVelCatalogCategory>,
    onSelect: (ZenteVelCatalogCategory) -> Unit,
    firstFocus: FocusRequester,
) {
    Surface(shape = RoundedCornerShape(24.dp), color = Color(0xFF101010)) {
        Column(
            modifier = Modifier.padding(24.dp).widthIn(min = 280.dp, max = 520.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
            )
            // Capped at 420 dp, so a long category list scrolls inside the panel instead of
            // growing past it.
            LazyColumn(modifier = Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by category id, which must be unique in the list.
                itemsIndexed(categories, key = { _, category -> category.id }) { index, category ->
                    ViewerUtils.SortChip(
                        category.name,
                        false,
                        { onSelect(category) },
                        if (index == 0) Modifier.focusRequester(firstFocus) else Modifier,
                    )
                }
            }
        }
    }
}

/** A sort chip's face: the accent fill while highlighted. */
@Composable
fun SortChipContent(label: String, highlighted: Boolean) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (highlighted) Color(0xFFB7F56B) else Color.White.copy(alpha = 0.12f))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text = label,
            color = if (highlighted) Color(0xFF1F3D13) else Color.White,
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}

/** With nothing stored to return to, the focus goes to the open tab in the top bar. */
class RestoreFocusEffect(
    private val ready: Boolean,
    private val focus: CatalogFocus,
    private val tab: CatalogTab,
    private val homeFocus: FocusRequester,
    private val liveFocus: FocusRequester,
    private val moviesFocus: FocusRequester,
    private val seriesFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing runs until ready; with an item key stored, the row holding that item takes the
        // focus instead.
        if (!ready || focus.itemKey.isNotBlank()) {
            return
        }
        // Any tab other than Series lands on Movies. requestFocus throws while the requester is
        // not attached to a node; that failure is dropped, leaving focus where it was.
        runCatching { (if (tab == CatalogTab.Series) seriesFocus else moviesFocus).requestFocus() }
    }
}

/** The first time the section is ready, the primary row takes the focus, once. */
class InitialFocusEffect(
    private val ready: Boolean,
    private val primaryFocus: FocusRequester,
    private val done: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!ready || done.value) {
            return
        }
        // Marked done before the request, so a request that fails is not tried again.
        done.value = true
        runCatching { primaryFocus.requestFocus() }
    }
}

/** Keeps the hero index inside the current list. */
class HeroIndexEffect(
    private val heroItems: List<ZenteVelCatalogItem>,
    private val heroIndex: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Example: index 4 with a list shrunk to 3 items becomes 0. With an empty list the index
        // is 0, which is still not a valid index.
        if (heroIndex.value !in heroItems.indices) {
            heroIndex.value = 0
        }
    }
}

/** Scrolls the list back to the row of the stored focus. */
class ScrollRestoreEffect(
    private val ready: Boolean,
    private val focus: CatalogFocus,
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (ready && focus.itemKey.isNotBlank()) {
            // rowIndex is a list index, so the fixed items above the rows count: the category at
            // index 2 is item 6.
            listState.scrollToItem(focus.rowIndex)
        }
    }
}

/** Category rows load as the list comes near them: up to two rows below the last one shown. */
class LoadMoreEffect(
    private val listState: LazyListState,
    private val section: CatalogScreenState,
    private val viewModel: MainViewModel,
    private val sectionType: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits again whenever the last visible index changes; with nothing shown the
        // index is 0.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }.collect { last ->
            section.categories.take((last + 3 - CATEGORY_ROWS_START).coerceAtLeast(0)).forEach {
                PlaybackUtils.loadCategory(viewModel, sectionType, it)
            }
        }
    }
}

/** A row that owns the stored focus scrolls to that item and focuses it. */
class RowFocusEffect(
    private val ownsFocus: Boolean,
    private val items: List<ZenteVelCatalogItem>,
    private val focus: CatalogFocus,
    private val listState: LazyListState,
    private val itemFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no items lastIndex is -1 and coerceIn below would throw, so an empty row returns
        // first.
        if (!ownsFocus || items.isEmpty()) {
            return
        }
        // The item is found by its key; where it has gone, its old index is kept in range.
        val index = items.indexOfFirst { CatalogItems.itemKey(it) == focus.itemKey }
            .takeIf { it >= 0 } ?: focus.itemIndex.coerceIn(0, items.lastIndex)
        // Example: a stored index of 9, in a row now of 4 items with its key gone, scrolls to
        // index 3.
        listState.scrollToItem(index)
        // Scrolled first so the item is composed and its requester attached before the request.
        runCatching { itemFocus.requestFocus() }
    }
}

/** The picker's first entry takes the focus when the list is shown. */
class PickerFocusEffect(
    private val categories: List<ZenteVelCatalogCategory>,
    private val firstFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty list composes no first entry, so firstFocus would have nothing to move to.
        if (categories.isNotEmpty()) {
            runCatching { firstFocus.requestFocus() }
        }
    }
}

/** Moves the focus to [target]. */
class FocusRequestEffect(private val target: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A request on an unattached requester throws; here it is ignored.
        runCatching { target.requestFocus() }
    }
}
