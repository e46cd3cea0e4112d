/*
 * Builds the Live TV screen for d-pad navigation: a top bar over one of three levels, which are a
 * provider grid, a provider's sub-category grid, or a three-column channel view with a channel
 * grid, a video preview with guide list, and the other providers. LiveScreen picks compact sizing
 * and passes ViewerUiState and ViewerPlayViewModel down through LiveTvContent, which switches on
 * live.view and sends selections back to the view model. In the channel view, FocusRequesters for
 * the back button, grid, preview, guide panel and first provider row are linked with
 * focusProperties, so the d-pad jumps between columns. The guide helpers at the top (entry keys,
 * the replay window, clock-string parsing and midnight-wrapping ranges) feed the channel cards'
 * progress bars and the guide panel's choice of the live entry.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.tv

import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.image.RemoteLogoImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import theme.ViewerTheme.accent as AccentColor
import device.DeviceType
import app.viewer.LiveProvider
import app.viewer.LiveSubCategory
import app.viewer.ViewerPlayViewModel
import app.viewer.ViewerUiState
import platform.detectDeviceType
import app.viewer.goHome
import app.home.openMovies as goToMovies
import app.home.openSearch as goToSearch
import app.home.openSeries as goToSeries
import app.home.TopBarProfileButton
import app.home.TopBarSearchButton
import app.home.TopBarTab
import app.home.openLive as goToLive
import app.viewer.LiveEpgRefresher
import app.viewer.LiveScreenView
import app.viewer.accessToken
import app.viewer.closeLiveProvider
import app.viewer.currentScreen
import app.viewer.epgByChannel
import app.viewer.epgResponse
import app.viewer.isLoading
import app.viewer.loadLiveEpg
import app.viewer.loadNextLivePage
import app.viewer.openLivePlayer
import app.viewer.openProfileSelection
import app.viewer.playLiveEntry
import app.viewer.playbackInfo
import app.viewer.playbackReady
import app.viewer.profile
import app.viewer.providerLogoUrl
import app.viewer.providerName
import app.viewer.selectLiveChannel
import app.viewer.selectLiveChild
import app.viewer.selectLiveProvider
import java.util.Calendar
import kotlin.math.abs

/**
 * The object holds no fields. Its composables keep focus, scale and player state in remember, and
 * read screen data only from the ViewerUiState or the arguments passed in.
 */
object TvScreenHelpers {



    /**
     * Joins the parts that are present with colons and drops nulls, so an entry with epochs 100
     * and 200 and title News but no clock strings keys as 100:200:News. EpgTimelinePanel uses this
     * key to drop repeated entries and to rebuild its focus requesters, so entries with equal
     * fields collapse into one row.
     */
    private fun ZenteVelLiveEpgEntry.epgKey(): String =
        listOfNotNull(startTime?.toString(), endTime?.toString(), start, end, title).joinToString(":")

    /**
     * Public route to the private extension, so code outside the object builds the same key that
     * EpgTimelinePanel deduplicates by.
     */
    fun buildEntryKey(entry: ZenteVelLiveEpgEntry): String = entry.epgKey()

    /**
     * The JVM name keeps this private extension from clashing with the public isReplayAvailable
     * below: that function takes the entry as its first parameter, so on the JVM both would
     * otherwise have the same signature.
     */
    @JvmName("entryReplayAvailable")
    private fun ZenteVelLiveEpgEntry.isReplayAvailable(
        catchupEnabled: Boolean,
        archiveHours: Int?,
        now: Long,
    ): Boolean {
        // An explicit replay flag wins even when catch-up is disabled or the entry has no end
        // time.
        if (hasReplay == true) return true
        if (!catchupEnabled) return false
        // Without a positive end epoch, in seconds like now, the archive window cannot be judged,
        // so the entry is not replayable.
        val end = endTime ?: return false
        if (end <= 0L) return false
        val nowSeconds = now
        // A programme that is still running or has not started (end at or after now) is not
        // replayable.
        if (end >= nowSeconds) return false
        // A missing archive length means 24 hours, and zero or negative values become 1 hour.
        // Example: now 100000 with archiveHours 2 gives a cutoff of 92800, so an end of 95000 is
        // replayable and an end of 90000 is not.
        val hours = (archiveHours ?: 24).coerceAtLeast(1)
        return end >= nowSeconds - hours * 3600L
    }

    /**
     * Same rule as the private extension. now must be in epoch seconds, as the callers pass
     * nowMillis / 1000.
     */
    fun isReplayAvailable(
        entry: ZenteVelLiveEpgEntry,
        catchupEnabled: Boolean,
        archiveHours: Int?,
        now: Long,
    ): Boolean = entry.isReplayAvailable(catchupEnabled, archiveHours, now)


    /**
     * Returns start, end and the current time as minutes of the day, or null when either bound is
     * missing. Callers test first <= third <= second to find the live entry, and use (third -
     * first) / (second - first) as progress.
     */
    fun buildMinuteRange(
        startMinutes: Int?,
        endMinutes: Int?,
        minutes: Int,
    ): Triple<Int, Int, Int>? {
        if (startMinutes == null || endMinutes == null) return null
        val start = startMinutes
        var end = endMinutes
        var value = minutes
        // A range ending at or before its start wraps past midnight.
        if (end <= start) {
            // Example: 22:00 to 01:00 is 1320 to 60 and becomes 1320 to 1500. A current 00:30 (30)
            // lies before the start, so it shifts to 1470 and falls inside. Equal start and end
            // become a full 24-hour range.
            end += 24 * 60
            // Only times before the start move to the next day, so 23:00 (1380) stays 1380 and
            // still lies in 1320..1500. Without wrapping, a time outside the range is returned
            // unchanged, and callers clamp or reject it.
            if (value < start) value += 24 * 60
        }
        return Triple(start, end, value)
    }

    /**
     * Parses an H:MM clock string into minutes since midnight, or returns null.
     */
    fun parseTimeToMinutes(value: String?): Int? {
        val normalized = value?.trim().orEmpty()
        // Null or blank input trims to an empty string, whose split yields a single part, so it
        // returns null below.
        val parts = normalized.split(":")
        if (parts.size < 2) return null
        val hours = parts[0].toIntOrNull() ?: return null
        // Only the first two characters of the minute part count, so seconds are ignored: 08:05:30
        // and 8:05 both give 485. A space inside, as in 08 :05, makes the hour fail to parse and
        // gives null.
        val minutes = parts[1].take(2).toIntOrNull() ?: return null
        // Out-of-range values such as 24:00 or 10:60 are rejected, not wrapped.
        if (hours !in 0..23 || minutes !in 0..59) return null
        return hours * 60 + minutes
    }







    /**
     * Pill-shaped back button. The 999dp corner radius clamps to half the height, so the ends are
     * fully round at either size. Focus only brightens the fill, with no scale or border change.
     */
    @Composable
    fun BackButton(onClick: () -> Unit, compact: Boolean, modifier: Modifier = Modifier) {
        var focused by remember { mutableStateOf(false) }
        val height = if (compact) 26.dp else 34.dp
        val horizontalPadding = if (compact) 8.dp else 12.dp
        val iconSize = if (compact) 11.dp else 14.dp
        val fontSize = if (compact) 9.sp else 11.sp
        Surface(
            onClick = onClick,
            modifier = modifier
                .height(height)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(999.dp),
            color = Color.White.copy(alpha = if (focused) 0.055f else 0.022f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = Color.White,
                )
                Text("Back", color = Color.White, fontSize = fontSize)
            }
        }
    }

    @Composable
    fun ChildCategoryCard(
        category: LiveSubCategory,
        parentLogoUrl: String?,
        onClick: () -> Unit,
        compact: Boolean,
    ) {
        var focused by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // The scale animates over 150 ms between 1.0 and 1.04. Because it is applied in
        // graphicsLayer, the grown card overlaps its neighbours without making them move.
        val scale = animateFloatAsState(
            if (focused) 1.04f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "childCardScale",
        )
        // "All" tiles show the parent provider logo before their own.
        val logoUrl = (if (category.isAll) parentLogoUrl else null)?.takeIf { !it.isBlank() }
            ?: category.logoUrl?.takeIf { !it.isBlank() }
        val logoSize = if (compact) 56.dp else 58.dp
        // Fill alpha ranks focused (0.048) above All tiles (0.036) above other tiles (0.018), so
        // the All entry stands out even without focus.
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(if (compact) 112.dp else 116.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) {
                        // bringIntoView suspends, so it runs in the card's remembered scope. That
                        // scope is cancelled if the card leaves composition, so a pending scroll
                        // ends with it.
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(if (compact) 20.dp else 16.dp),
            color = Color.White.copy(
                alpha = if (focused) 0.048f else if (category.isAll) 0.036f else 0.018f,
            ),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When neither the parent logo (for All tiles) nor the tile's own logo is
                // non-blank, logoUrl is null and only the name shows.
                if (logoUrl != null) {
                    RemoteLogoImage(logoUrl, category.name, Modifier.size(logoSize), ContentScale.Fit)
                }
                Text(
                    category.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 11.sp else 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    /**
     * Channel tile in the live grid, showing the current programme title, a progress bar and a
     * REPLAY tag. Focus is hoisted: the parent passes focused and receives onFocusChanged, so only
     * the channel id the parent tracks is drawn enlarged.
     */
    @Composable
    fun LiveChannelCard(
        item: ZenteVelCatalogItem,
        epg: ZenteVelLiveEpgBatchItem?,
        selected: Boolean,
        compact: Boolean,
        onClick: () -> Unit,
        focused: Boolean,
        onFocusChanged: (Boolean) -> Unit,
        upFocusRequester: FocusRequester,
        rightFocusRequester: FocusRequester,
        modifier: Modifier,
    ) {
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Progress is a fraction from 0 to 1. It is taken from the batch's progressPercent if
        // present, else from the epoch start and end, else from the clock strings. It is
        // remembered on those three values only, so the bar does not move as time passes until one
        // of them changes.
        val progress = remember(epg?.current?.progressPercent, epg?.current?.startTime, epg?.current?.endTime) {
            val percent = epg?.current?.progressPercent
            if (percent != null) {
                // The percent is clamped before scaling, so 130 gives 1.0 and -5 gives 0.0.
                percent.coerceIn(0, 100) / 100.0f
            } else {
                val start = epg?.current?.startTime
                val end = epg?.current?.endTime
                val now = System.currentTimeMillis() / 1000
                // Epoch seconds are used only when end is after start. Example: start 1000, end
                // 4600 and now 2800 give 1800 / 3600 = 0.5.
                if (start != null && end != null && end > start) {
                    ((now - start).toFloat() / (end - start)).coerceIn(0.0f, 1.0f)
                } else {
                    // Last resort: the device's local clock against the HH:MM strings. With 22:00
                    // to 01:00 and now 00:30, the range is 1320..1500 with value 1470, so progress
                    // is 150 / 180, about 0.83.
                    val calendar = Calendar.getInstance()
                    val nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                    val range = buildMinuteRange(
                        parseTimeToMinutes(epg?.current?.start),
                        parseTimeToMinutes(epg?.current?.end),
                        nowMinutes,
                    )
                    if (range == null) {
                        0.0f
                    } else {
                        val span = (range.second - range.first).toFloat()
                        if (span <= 0.0f) {
                            0.0f
                        } else {
                            ((range.third - range.first) / span).coerceIn(0.0f, 1.0f)
                        }
                    }
                }
            }
        }
        // REPLAY shows when the channel has any catch-up archive signal or the current or next
        // entry carries its own replay flag. Unlike the guide panel, this does not check the
        // archive window.
        val hasReplay = hasCatchupArchive(item) ||
            epg?.current?.hasReplay == true ||
            epg?.next?.hasReplay == true
        val scale = animateFloatAsState(
            if (focused) 1.08f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "liveChannelCardScale",
        )
        // The background ranks focused over selected over idle. Selected is the channel in the
        // preview, which can differ from the focused card.
        val background = if (focused) {
            Color.White.copy(alpha = 0.05f)
        } else if (selected) {
            Color.White.copy(alpha = 0.034f)
        } else {
            Color.White.copy(alpha = 0.015f)
        }
        Surface(
            onClick = onClick,
            modifier = modifier
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .focusProperties {
                    // These fixed targets apply to every card, so pressing up on a card in any row
                    // jumps to the back button, and pressing right goes to the preview, instead of
                    // moving to a neighbouring card.
                    up = upFocusRequester
                    right = rightFocusRequester
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    // Only the hoisted callback is told. The parent ignores false, so the last
                    // focused id stays until another card or the preview takes focus.
                    onFocusChanged(it.isFocused)
                    if (it.isFocused) {
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(if (compact) 14.dp else 16.dp),
            color = background,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(if (compact) 8.dp else 10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    epg?.current?.title.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 11.sp else 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The track is a 3dp bar in 12% white. The inner box's width fraction is the
                // progress, so 0 draws no fill and 1 fills the track.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(2.dp)),
                ) {
                    Box(
                        Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight()
                            .background(AccentColor, RoundedCornerShape(2.dp)),
                    )
                }
                if (hasReplay) {
                    Text("REPLAY", color = Color(0xFF7DD3FC), fontSize = 9.sp)
                }
            }
        }
    }

    /**
     * Channel level of the Live screen, laid out as three weighted columns (0.36, 0.38 and 0.24):
     * the back button with the channel grid, the preview with the guide panel, and the other
     * providers. It works out the selected channel, its current guide entry and the visible guide
     * entries from live state. Several effects drive it: initial focus, scrolling to the
     * selection, loading the guide on selection, paging, and a 30-second clock.
     */
    @Composable
    fun LiveChannelsContent(
        state: ViewerUiState,
        viewModel: ViewerPlayViewModel,
        compact: Boolean,
        modifier: Modifier,
    ) {
        val live = state.liveState
        // Clock in milliseconds used for the guide window and the replay checks. The ticking
        // effect below rewrites it every 30 seconds, which recomposes everything that reads it.
        val nowMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
        val selectedId = live.selectedChannelId
        // A null or unknown selected id falls back to the first channel, so the preview has a
        // channel whenever any exist. With no channels, it is null.
        val selectedChannel = live.channels.firstOrNull { selectedId != null && it.id == selectedId }
            ?: live.channels.firstOrNull()
        val selectedEpg = selectedChannel?.let { live.epgByChannel[it.id] }
        val epg = live.epgResponse
        val nowSeconds = nowMillis.longValue / 1000
        // The current entry is chosen in this order: an entry flagged live or whose epoch range
        // holds now, then the first entry starting after now, then the first guide entry, then the
        // batch's current entry for the channel.
        val currentEntry = epg?.entries?.firstOrNull { entry ->
            val now = System.currentTimeMillis() / 1000
            val start = entry.startTime
            val end = entry.endTime
            entry.isLive || (start != null && end != null && start <= now && now <= end)
        } ?: epg?.entries?.firstOrNull { (it.startTime ?: Long.MAX_VALUE) > nowSeconds }
            ?: epg?.entries?.firstOrNull()
            ?: selectedEpg?.current
        // Guide entries within a day of now, or the batch now/next pair when no guide is loaded.
        val entries = if (epg != null) {
            // The window spans 86400 seconds on each side of now. An entry with no start counts as
            // starting at 0, so it falls outside unless flagged live. With no end, its start is
            // used as the end. Entries without a start sort last.
            val windowStart = nowSeconds - 86400L
            val windowEnd = nowSeconds + 86400L
            epg.entries.filter { entry ->
                val start = entry.startTime ?: 0L
                val end = entry.endTime ?: start
                entry.isLive || start in windowStart..windowEnd || end in windowStart..windowEnd
            }.sortedWith(compareBy { it.startTime ?: Long.MAX_VALUE })
        } else {
            // Without a loaded guide there are at most two entries: the channel's current and next
            // from the batch.
            listOfNotNull(selectedEpg?.current, selectedEpg?.next)
        }
        val noEntries = entries.isEmpty()
        val focusManager = LocalFocusManager.current
        // The header is empty when there is no token, and LivePreviewCard adds the Authorization
        // header only for a non-blank value.
        val authHeader = viewModel.accessToken?.let { "Bearer $it" } ?: ""
        val previewFocus = remember { FocusRequester() }
        val epgFocus = remember { FocusRequester() }
        val gridFocus = remember { FocusRequester() }
        val backFocus = remember { FocusRequester() }
        val providersFocus = remember { FocusRequester() }
        val gridState = rememberLazyGridState()
        // Id of the card drawn as focused. It is keyed on the channel id list, so any change to
        // that list resets it to null, and the focus effect then moves focus back to the grid.
        val focusedChannelId = remember(live.channels.map { it.id }) { mutableStateOf<Int?>(null) }
        // Providers for the right column. The selected provider is left out, and all providers are
        // kept when none is selected.
        val otherProviders = remember(live.providers, live.selectedProviderId) {
            live.providers.filter { live.selectedProviderId == null || it.id != live.selectedProviderId }
        }
        LaunchedEffect(state.currentScreen, live.channels.map { it.id }) {
            // With no channels, focus is cleared so it does not stay on a removed card. Otherwise
            // the grid box takes focus unless a card already holds it. runCatching absorbs a
            // requestFocus that fails because the requester is not attached yet.
            if (live.channels.isEmpty()) {
                focusManager.clearFocus()
            } else if (focusedChannelId.value == null) {
                runCatching { gridFocus.requestFocus() }
            }
        }
        LaunchedEffect(
            gridState,
            live.channels.firstOrNull()?.id,
            live.loading,
            state.currentScreen,
        ) {
            // This scrolls to the selected channel after any reload.
            val index = live.channels.indexOfFirst { it.id == live.selectedChannelId }
            // A selected id missing from the list gives -1, which leaves the scroll where it is.
            // This effect reruns when the first channel id, the loading flag or the screen
            // changes, not on every selection.
            if (index >= 0) {
                gridState.scrollToItem(index)
            }
        }
        LaunchedEffect(state.currentScreen, live.channels.map { it.id }, selectedId) {
            // Keyed on the screen, the channel ids and the selection, so picking another channel
            // or coming back to this screen requests its guide again.
            selectedId?.let { viewModel.loadLiveEpg(it) }
        }
        // The next page of channels (54 each) loads once the grid shows its last rows while
        // pages are left.
        LaunchedEffect(gridState, live.channels.size, live.currentPage, live.totalPages, live.loadingMore) {
            // snapshotFlow emits only when the last visible index changes. The effect restarts
            // whenever the size, the page counters or loadingMore change, so the check always
            // reads fresh values. Example: with 54 channels on page 1 of 3 and no load running,
            // showing index 46 or higher requests the next page.
            snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
                .collect { last ->
                    if (!live.loadingMore && live.currentPage < live.totalPages && last >= live.channels.size - 8) {
                        viewModel.loadNextLivePage()
                    }
                }
        }
        LaunchedEffect(state.currentScreen) {
            // The loop runs until the screen value changes or the composable leaves. It then
            // restarts with a fresh reading.
            while (true) {
                nowMillis.longValue = System.currentTimeMillis()
                delay(30_000L)
            }
        }
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(0.36f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Down from the back button goes to the grid container through gridFocus.
                    BackButton(
                        onClick = { viewModel.closeLiveProvider() },
                        compact = true,
                        modifier = Modifier
                            .focusRequester(backFocus)
                            .focusProperties { down = gridFocus },
                    )
                    if (!live.providerLogoUrl.isNullOrBlank()) {
                        Box(
                            modifier = Modifier.height(22.dp).clip(RoundedCornerShape(6.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            RemoteLogoImage(
                                live.providerLogoUrl,
                                live.providerName,
                                Modifier.fillMaxHeight().padding(horizontal = 4.dp),
                                ContentScale.Fit,
                            )
                        }
                    }
                }
                // gridFocus is attached to this focusable Box, not to any card, so every request
                // to it lands on the container.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .focusRequester(gridFocus)
                        .focusable(),
                ) {
                    // Four fixed columns. The paging threshold of eight items from the end is two
                    // rows of this grid.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        contentPadding = PaddingValues(
                            start = 2.dp,
                            end = 2.dp,
                            bottom = if (compact) 12.dp else 10.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 6.dp),
                    ) {
                        // Each card reads its own batch guide entry. Selection is compared with
                        // selectedChannel, so when no channel is chosen the fallback first channel
                        // also shows as selected.
                        items(live.channels) { channel ->
                            LiveChannelCard(
                                item = channel,
                                epg = live.epgByChannel[channel.id],
                                selected = channel.id == selectedChannel?.id,
                                compact = compact,
                                onClick = { viewModel.selectLiveChannel(channel) },
                                focused = focusedChannelId.value == channel.id,
                                onFocusChanged = { isFocused ->
                                    if (isFocused) focusedChannelId.value = channel.id
                                },
                                upFocusRequester = backFocus,
                                rightFocusRequester = previewFocus,
                                modifier = Modifier,
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier.weight(0.38f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val isLoading = live.isLoading
                val playbackInfo = live.playbackInfo
                val playbackReady = live.playbackReady
                // With guide entries, the preview and the guide panel split this column, and down
                // from the preview goes to the panel. With none, the preview fills the column
                // alone and has no down target.
                if (!noEntries) {
                    // playbackInfo is passed only once playbackReady is true, so no player is
                    // built before then. The spinner shows only while loading with no channel
                    // selected. Focusing the preview clears the focused card id, so no card stays
                    // enlarged.
                    LivePreviewCard(
                        item = selectedChannel,
                        entry = currentEntry,
                        playbackInfo = if (playbackReady) playbackInfo else null,
                        authHeader = authHeader,
                        loading = isLoading && selectedChannel == null,
                        onClick = viewModel::openLivePlayer,
                        compact = compact,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .focusRequester(previewFocus)
                            .onFocusChanged { if (it.isFocused) focusedChannelId.value = null }
                            .focusProperties {
                                left = gridFocus
                                // Right goes to the first provider row only when one exists.
                                // Otherwise Default leaves the normal focus search in place.
                                right = if (otherProviders.isNotEmpty()) providersFocus else FocusRequester.Default
                                down = epgFocus
                            },
                    )
                    val nowMillisValue = nowMillis.longValue
                    // Catch-up is on when the channel has any archive signal or any visible entry
                    // carries a replay flag.
                    val catchupEnabled = (selectedChannel != null && hasCatchupArchive(selectedChannel)) ||
                        entries.any { it.hasReplay == true }
                    // Archive length in hours: tvArchiveDuration if it is positive, else
                    // catchupDays times 24 (3 days gives 72). A null result lets isReplayAvailable
                    // use 24 hours.
                    val archiveHours = if (selectedChannel != null) {
                        selectedChannel.tvArchiveDuration?.takeIf { it > 0 }
                            ?: selectedChannel.catchupDays?.takeIf { it > 0 }?.let { it * 24 }
                    } else {
                        null
                    }
                    // Both left and up from the panel return to the preview.
                    EpgTimelinePanel(
                        item = selectedChannel,
                        entries = entries,
                        currentEntry = currentEntry,
                        nowMillis = nowMillisValue,
                        onPlayEntry = { entry ->
                            if (selectedChannel != null) viewModel.playLiveEntry(selectedChannel, entry)
                        },
                        panelFocusRequester = epgFocus,
                        upFocusRequester = previewFocus,
                        leftFocusRequester = previewFocus,
                        fallbackFocusRequester = gridFocus,
                        compact = compact,
                        catchupEnabled = catchupEnabled,
                        archiveHours = archiveHours,
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                    )
                } else {
                    // Same preview as above but without a down target, since the guide panel is
                    // not shown.
                    LivePreviewCard(
                        item = selectedChannel,
                        entry = currentEntry,
                        playbackInfo = if (playbackReady) playbackInfo else null,
                        authHeader = authHeader,
                        loading = isLoading && selectedChannel == null,
                        onClick = viewModel::openLivePlayer,
                        compact = compact,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .focusRequester(previewFocus)
                            .onFocusChanged { if (it.isFocused) focusedChannelId.value = null }
                            .focusProperties {
                                left = gridFocus
                                right = if (otherProviders.isNotEmpty()) providersFocus else FocusRequester.Default
                            },
                    )
                }
            }
            Column(
                modifier = Modifier.weight(0.24f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    "Altri provider",
                    color = Color.White.copy(alpha = 0.55f),
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontSize = if (compact) 10.sp else 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.08.sp,
                    ),
                )
                // With no other providers a note shows instead of the list. providersFocus is then
                // never attached, which is why the preview's right target falls back to Default.
                if (otherProviders.isEmpty()) {
                    Text(
                        "Nessun altro provider.",
                        color = Color.White.copy(alpha = 0.45f),
                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp),
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Only the first row carries providersFocus, so moving right from the
                        // preview always lands at the top of the list. Every row's left returns to
                        // the preview.
                        itemsIndexed(otherProviders) { index, provider ->
                            ProviderListRow(
                                provider = provider,
                                onClick = { viewModel.selectLiveProvider(provider) },
                                compact = compact,
                                modifier = (if (index == 0) Modifier.focusRequester(providersFocus) else Modifier)
                                    .focusProperties { left = previewFocus },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Second level of the Live screen: a back button, an optional provider logo, and a grid of
     * sub-category tiles. The loading text shows only while the list is empty, so a reload that
     * already has data keeps the old tiles on screen.
     */
    @Composable
    fun SubCategoriesPanel(
        providerName: String?,
        providerLogoUrl: String?,
        categories: List<LiveSubCategory>,
        loading: Boolean,
        compact: Boolean,
        onSelect: (LiveSubCategory) -> Unit,
        onBack: () -> Unit,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onClick = onBack, compact = true)
                if (providerLogoUrl != null && !providerLogoUrl.isBlank()) {
                    Box(
                        modifier = Modifier.height(30.dp).clip(RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        RemoteLogoImage(
                            providerLogoUrl,
                            providerName,
                            Modifier.fillMaxHeight().padding(horizontal = 6.dp, vertical = 2.dp),
                            ContentScale.Fit,
                        )
                    }
                }
            }
            if (loading && categories.isEmpty()) {
                Text(
                    "Loading categories...",
                    color = Color.White.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (categories.isEmpty()) {
                Text(
                    "No sub-categories available.",
                    color = Color.White.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // Adaptive columns fit as many cells of at least 168dp (compact) or 200dp (normal)
                // as 96% of the width allows.
                val minCellSize = if (compact) 168.dp else 200.dp
                val spacing = if (compact) 16.dp else 12.dp
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minCellSize),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(0.96f),
                        contentPadding = PaddingValues(
                            start = if (compact) 4.dp else 3.dp,
                            top = if (compact) 4.dp else 3.dp,
                            end = if (compact) 4.dp else 3.dp,
                            bottom = if (compact) 20.dp else 14.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                    ) {
                        items(categories) { category ->
                            ChildCategoryCard(category, providerLogoUrl, { onSelect(category) }, compact)
                        }
                    }
                }
            }
        }
    }

    /**
     * One guide row: an optional coloured label, the title, and the start and end clock strings.
     * Active marks the entry EpgTimelinePanel picked as its initial one and gets a dark solid
     * fill. Other rows get a faint white fill that brightens on focus.
     */
    @Composable
    fun EpgActionChip(
        label: String,
        entry: ZenteVelLiveEpgEntry?,
        active: Boolean,
        isCompact: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val background = if (active) {
            Color(0xFF242424).copy(alpha = if (focused) 0.95f else 0.78f)
        } else {
            Color.White.copy(alpha = if (focused) 0.052f else 0.02f)
        }
        // The accent colour is chosen by comparing the label text, so only the exact string REPLAY
        // gets the light blue.
        val accent = if (active) {
            Color(0xFFB0B0B0)
        } else if (label == "REPLAY") {
            Color(0xFF7DD3FC)
        } else {
            Color.White.copy(alpha = 0.18f)
        }
        val content: @Composable () -> Unit = {
            Column(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                if (label.isNotEmpty()) {
                    Text(label, color = accent, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                }
                Text(
                    entry?.title.orEmpty(),
                    color = Color.White,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The times come from the clock strings, not the epochs. If one is missing the
                // other shows alone, and if both are missing the line is hidden.
                val times = listOfNotNull(entry?.start, entry?.end).joinToString(" - ")
                if (times.isNotEmpty()) {
                    Text(times, color = accent, fontSize = 10.sp)
                }
            }
        }
        // Focus is tracked before clickable so the chip's own focus changes update its colours.
        Box(
            modifier = modifier
                .onFocusChanged { focused = it.isFocused }
                .clip(RoundedCornerShape(8.dp))
                .background(background, RectangleShape)
                .clickable { onClick() },
        ) {
            content()
        }
    }

    /**
     * Scrollable guide list for the selected channel. It sorts and deduplicates the entries, picks
     * one initial index as the chosen or live entry, and scrolls there. When the panel container
     * itself gets focus, it hands focus to that entry's row. Each row's click runs the action
     * ReplayToastAction returns for that entry.
     */
    @Composable
    fun EpgTimelinePanel(
        item: ZenteVelCatalogItem?,
        entries: List<ZenteVelLiveEpgEntry>,
        currentEntry: ZenteVelLiveEpgEntry?,
        nowMillis: Long,
        onPlayEntry: (ZenteVelLiveEpgEntry) -> Unit,
        panelFocusRequester: FocusRequester,
        upFocusRequester: FocusRequester,
        leftFocusRequester: FocusRequester,
        fallbackFocusRequester: FocusRequester,
        compact: Boolean,
        catchupEnabled: Boolean,
        archiveHours: Int?,
        modifier: Modifier,
    ) {
        // Local clock in minutes since midnight, used to match HH:MM strings. It is read again
        // only when nowMillis changes, which the caller does every 30 seconds.
        val nowMinutes = remember(nowMillis) {
            val calendar = Calendar.getInstance()
            calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        }
        val nowSeconds = nowMillis / 1000
        val context = LocalContext.current
        val uniqueEntries = remember(entries) {
            // Sorting before distinctBy keeps the earliest copy of each key. Entries without a
            // start sort last.
            entries.sortedWith(compareBy { it.startTime ?: Long.MAX_VALUE }).distinctBy { buildEntryKey(it) }
        }
        // When no entry at all is replayable, every row skips its own check and shows no REPLAY
        // label.
        val hasReplayEntries = remember(uniqueEntries, catchupEnabled, archiveHours, nowSeconds) {
            uniqueEntries.any { isReplayAvailable(it, catchupEnabled, archiveHours, nowSeconds) }
        }
        // Finds the caller's current entry by both epochs when both sides have them, else by title
        // plus the clock strings. No match gives null.
        val selectedIndex = if (currentEntry != null) {
            uniqueEntries.indexOfFirst { entry ->
                if (entry.startTime != null && currentEntry.startTime != null &&
                    entry.endTime != null && currentEntry.endTime != null
                ) {
                    entry.startTime == currentEntry.startTime && entry.endTime == currentEntry.endTime
                } else {
                    entry.title == currentEntry.title &&
                        entry.start == currentEntry.start &&
                        entry.end == currentEntry.end
                }
            }.takeIf { it >= 0 }
        } else {
            null
        }
        // Fallbacks when no current entry matches: first an entry whose positive epochs contain
        // now, then one whose clock range contains the local minute, then one flagged live.
        val liveByTimestamp = uniqueEntries.indexOfFirst { entry ->
            val start = entry.startTime
            val end = entry.endTime
            start != null && end != null && start > 0L && end > 0L && start <= nowSeconds && nowSeconds <= end
        }.takeIf { it >= 0 }
        val liveByClock = uniqueEntries.indexOfFirst { entry ->
            val range = buildMinuteRange(parseTimeToMinutes(entry.start), parseTimeToMinutes(entry.end), nowMinutes)
            range != null && range.first <= range.third && range.third <= range.second
        }.takeIf { it >= 0 }
        val liveFlag = uniqueEntries.indexOfFirst { it.isLive }.takeIf { it >= 0 }
        // Last fallback is the entry whose start is closest to now in either direction. Example:
        // now 1000 with starts 400 and 1300 gives distances 600 and 300, so the second entry wins.
        // Entries without a start are skipped, and if none has one the index becomes 0.
        val closest = uniqueEntries
            .mapIndexedNotNull { index, entry -> entry.startTime?.let { index to abs(it - nowSeconds) } }
            .minByOrNull { it.second }
            ?.first
        val initialIndex = selectedIndex ?: liveByTimestamp ?: liveByClock ?: liveFlag ?: closest ?: 0
        val entryKeys = remember(uniqueEntries) { uniqueEntries.map { buildEntryKey(it) } }
        val listState = rememberLazyListState()
        // One requester per entry, rebuilt whenever the key list changes so its size always
        // matches uniqueEntries.
        val itemFocusRequesters = remember(entryKeys) { List(uniqueEntries.size) { FocusRequester() } }
        // Flag for the panel's own focus, reset for each channel id.
        val panelFocused = remember(item?.id) { mutableStateOf(false) }
        val pendingFocusIndex = remember(item?.id) { mutableStateOf<Int?>(null) }
        // Scrolls to the initial entry whenever the channel, the entry keys or the initial index
        // change, clamped to the list bounds.
        LaunchedEffect(item?.id, entryKeys, initialIndex) {
            if (uniqueEntries.isNotEmpty()) {
                listState.scrollToItem(initialIndex.coerceIn(0, uniqueEntries.lastIndex))
            }
        }
        // When the panel container itself gains focus, as when pressing down from the preview,
        // focus moves on to the initial row. The panel then no longer reports isFocused, so the
        // flag drops back to false and this does not repeat until the panel is entered again.
        LaunchedEffect(panelFocused.value, uniqueEntries.size, initialIndex) {
            if (panelFocused.value && uniqueEntries.isNotEmpty()) {
                val index = initialIndex.coerceIn(0, uniqueEntries.lastIndex)
                listState.scrollToItem(index)
                runCatching { itemFocusRequesters[index].requestFocus() }
            }
        }
        LaunchedEffect(pendingFocusIndex.value, uniqueEntries.size) {
            val index = pendingFocusIndex.value ?: return@LaunchedEffect
            if (index in uniqueEntries.indices) {
                listState.scrollToItem(index)
                runCatching { itemFocusRequesters[index].requestFocus() }
            }
            pendingFocusIndex.value = null
        }
        // onFocusChanged and focusRequester sit before focusable, so they observe and target this
        // panel's own focus node.
        Surface(
            modifier = modifier
                .focusRequester(panelFocusRequester)
                .onFocusChanged { panelFocused.value = it.isFocused }
                .focusable(true),
            shape = RoundedCornerShape(22.dp),
            color = Color(0xFF080808).copy(alpha = 0.72f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(if (compact) 8.dp else 12.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each row works out whether it is replayable and whether it has ended. Past means
                // an end epoch from 1 up to but not including now, so a missing or zero end is
                // never past.
                itemsIndexed(uniqueEntries) { index, entry ->
                    val replay = hasReplayEntries && isReplayAvailable(entry, catchupEnabled, archiveHours, nowSeconds)
                    // An ended programme without replay says so; one still to come does nothing.
                    val past = entry.endTime?.let { it in 1 until nowSeconds } == true
                    // The fourth argument is true only for a row that is neither the initial one
                    // nor past.
                    val open = app.viewer.ReplayToastAction(past, replay, context, index != initialIndex && !past, onPlayEntry, entry)
                    EpgActionChip(
                        label = if (replay) "REPLAY" else "",
                        entry = entry,
                        active = index == initialIndex,
                        isCompact = false,
                        onClick = { open.invoke() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(itemFocusRequesters.getOrNull(index)?.let { Modifier.focusRequester(it) } ?: Modifier)
                            .focusProperties {
                                // Left from any row goes to the preview. Only the first row sends
                                // up to upFocusRequester, so up elsewhere moves between rows.
                                left = leftFocusRequester
                                if (index == 0) up = upFocusRequester
                            },
                    )
                }
            }
        }
    }

    /**
     * Video preview of the selected channel, with the current programme's title and times drawn
     * over it. A player is built only for an http or https href and starts at once. Otherwise the
     * card shows a spinner while loading, or just a dark fill.
     */
    @Composable
    fun LivePreviewCard(
        item: ZenteVelCatalogItem?,
        entry: ZenteVelLiveEpgEntry?,
        playbackInfo: ZenteVelLivePlaybackInfo?,
        authHeader: String,
        loading: Boolean,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val context = LocalContext.current
        val streamUrl = playbackInfo?.href ?: ""
        // Keyed on the header and the URL, so a new token or a new stream builds a fresh player,
        // and the DisposableEffect keyed on the same player releases the old one. Any failure
        // while building yields null, and the card falls back to the spinner or the empty fill.
        val player = remember(authHeader, streamUrl) {
            val url = streamUrl.trim()
            if (url.startsWith("http://") || url.startsWith("https://")) {
                runCatching {
                    val httpFactory = DefaultHttpDataSource.Factory()
                        .setUserAgent("VX-Play/1.2.5 (com.example.player; 365; AndroidTV)")
                    // The Authorization header is added to every request from this data source,
                    // but only when a header was given.
                    if (!authHeader.isBlank()) {
                        httpFactory.setDefaultRequestProperties(mapOf("Authorization" to authHeader))
                    }
                    // Extension decoders are preferred over platform decoders when present.
                    // Decoder fallback lets playback try another decoder if the first one fails to
                    // initialise.
                    val renderersFactory = DefaultRenderersFactory(context)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                        .setEnableDecoderFallback(true)
                    ExoPlayer.Builder(context, renderersFactory)
                        .setMediaSourceFactory(DefaultMediaSourceFactory(httpFactory))
                        .build()
                        .apply {
                            // Setting playWhenReady before prepare makes the preview start as soon
                            // as enough is buffered.
                            playWhenReady = true
                            setMediaItem(MediaItem.fromUri(url))
                            prepare()
                        }
                }.getOrNull()
            } else {
                null
            }
        }
        // Runs on dispose and on every player change. For a null player, release is skipped by the
        // safe call.
        DisposableEffect(player) {
            onDispose { player?.release() }
        }
        val cornerRadius = if (compact) 14.dp else 16.dp
        val titleSize = if (compact) 13.sp else 14.sp
        val subtitleSize = if (compact) 9.5.sp else 10.sp
        val indicatorSize = if (compact) 34.dp else 38.dp
        val backgroundColor = Color(0xFF050505)
        Surface(
            onClick = onClick,
            modifier = modifier
                .onFocusChanged { focused = it.isFocused }
                .clip(RoundedCornerShape(cornerRadius)),
            shape = RoundedCornerShape(cornerRadius),
            color = Color.Transparent,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Box(Modifier.fillMaxSize().background(backgroundColor)) {
                if (player != null) {
                    // key(player) recreates the AndroidView for each new player, so the factory
                    // runs again and the new player gets its own SurfaceView. Without it, the
                    // factory would run only once.
                    key(player) {
                        AndroidView(
                            factory = { viewContext ->
                                SurfaceView(viewContext).also { view -> player.setVideoSurfaceView(view) }
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                } else if (loading) {
                    CircularProgressIndicator(Modifier.size(indicatorSize).align(Alignment.Center))
                }
                // The overlay is drawn above the video because it comes later in the Box.
                if (entry != null) {
                    Column(Modifier.align(Alignment.BottomStart).padding(12.dp)) {
                        Text(
                            entry.title.orEmpty(),
                            color = Color.White,
                            fontSize = titleSize,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        val times = listOfNotNull(entry.start, entry.end).joinToString(" - ")
                        if (times.isNotEmpty()) {
                            Text(times, color = Color.White.copy(alpha = 0.7f), fontSize = subtitleSize)
                        }
                    }
                }
            }
        }
    }

    /**
     * Full-width button whose border grows from 1dp to 2dp and turns the accent colour on focus,
     * over a faint accent fill.
     */
    @Composable
    fun OutlinedPillButton(label: String, onClick: () -> Unit) {
        var focused by remember { mutableStateOf(false) }
        val borderWidth = if (!focused) 1.dp else 2.dp
        val borderColor = if (focused) AccentColor else Color.White.copy(alpha = 0.26f)
        Surface(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focused = it.isFocused }
                .border(borderWidth, borderColor, RoundedCornerShape(10.dp)),
            shape = RoundedCornerShape(10.dp),
            color = if (focused) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.045f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Text(
                label,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 13.sp,
            )
        }
    }

    /**
     * Row in the other-providers column, showing the logo and name. The caller's modifier comes
     * first, so the focusRequester and focusProperties set there apply before this row's own size
     * and focus tracking.
     */
    @Composable
    fun ProviderListRow(
        provider: LiveProvider,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val logoSize = if (compact) 36.dp else 34.dp
        Surface(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(if (compact) 62.dp else 58.dp)
                .onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(14.dp),
            color = Color.White.copy(alpha = if (focused) 0.05f else 0.02f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RemoteLogoImage(provider.logoUrl, provider.name, Modifier.size(logoSize), ContentScale.Fit)
                Text(
                    provider.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 12.sp else 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    /**
     * Top level of the Live screen: a grid of provider cards, or a centred message while loading
     * with no providers or when the list is empty.
     */
    @Composable
    fun ProvidersGrid(
        providers: List<LiveProvider>,
        loading: Boolean,
        compact: Boolean,
        onSelect: (LiveProvider) -> Unit,
        modifier: Modifier,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 9.dp),
        ) {
            // The loading text replaces only an empty list, so a refresh that already has
            // providers keeps the grid on screen.
            if (loading && providers.isEmpty()) {
                Text(
                    "Loading providers...",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else if (providers.isEmpty()) {
                Text(
                    "No live content available right now.",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White.copy(alpha = 0.45f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                val spacing = if (compact) 8.dp else 12.dp
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // Four fixed columns whatever the width. The grid takes 96% of the width and
                    // is centred by the TopCenter box.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(0.96f),
                        contentPadding = PaddingValues(
                            start = if (compact) 2.dp else 3.dp,
                            top = if (compact) 2.dp else 3.dp,
                            end = if (compact) 2.dp else 3.dp,
                            bottom = if (compact) 12.dp else 14.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(spacing),
                        horizontalArrangement = Arrangement.spacedBy(spacing),
                    ) {
                        items(providers) { provider ->
                            ProviderCard(provider, { onSelect(provider) }, compact)
                        }
                    }
                }
            }
        }
    }

    /**
     * The Live screen's body by its level: the providers, a provider's sub-categories, or the
     * channels. While channels show, their EPG is refreshed every minute.
     */
    @Composable
    fun LiveTvContent(state: ViewerUiState, viewModel: ViewerPlayViewModel, compact: Boolean, modifier: Modifier) {
        // The refresher runs in this effect's coroutine scope. A change of screen, level, channel
        // ids or selected channel cancels the running refresher and starts a new one with current
        // values.
        val live = state.liveState
        LaunchedEffect(state.screen, live.view, live.channels.map { it.id }, live.selectedChannelId) {
            LiveEpgRefresher(state, live, viewModel)(this)
        }
        // Selections are passed to the view model. Which level is drawn depends only on live.view.
        when (live.view) {
            LiveScreenView.Providers -> ProvidersGrid(live.providers, live.loading, compact, { viewModel.selectLiveProvider(it) }, modifier)
            LiveScreenView.Children -> SubCategoriesPanel(
                live.selectedProviderName,
                live.selectedProviderLogo,
                live.children,
                live.loading,
                compact,
                { viewModel.selectLiveChild(it) },
                { viewModel.closeLiveProvider() },
                modifier,
            )
            LiveScreenView.Channels -> LiveChannelsContent(state, viewModel, compact, modifier)
        }
    }

    /**
     * Root of the Live screen: layered near-black backgrounds, then the top bar above the content,
     * which takes the remaining height.
     */
    @Composable
    fun LiveScreen(state: ViewerUiState, viewModel: ViewerPlayViewModel) {
        val context = LocalContext.current
        // The device type is checked once per context.
        val isPhone = remember(context) { detectDeviceType(context) == DeviceType.Phone }
        Box(Modifier.fillMaxSize().background(Color(0xFF020202), RectangleShape)) {
            // This gradient is drawn over the solid base colour of the outer box.
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF0C0C0C), Color(0xFF050505), Color(0xFF010101)),
                    ),
                ),
            )
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // Compact sizing applies on phones and on any window narrower than 960dp, such as
                // one 720dp wide.
                val compact = isPhone || maxWidth < 960.dp
                Column(
                    modifier = Modifier.fillMaxSize().padding(
                        horizontal = if (compact) 12.dp else 24.dp,
                        vertical = if (compact) 8.dp else 16.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    ViewerTopBar(state, viewModel, Modifier.fillMaxWidth())
                    LiveTvContent(state, viewModel, compact, Modifier.weight(1f))
                }
            }
        }
    }

    /**
     * Top bar with search on the left, the Home, Live, Movies and Series tabs in the centre, and a
     * profile button with a dropdown on the right. Kids profiles get only search and profile.
     * Every control's down target is the caller's focusRequester, and left and right form an
     * explicit chain between the controls.
     */
    @Composable
    fun ViewerTopBar(
        state: ViewerUiState,
        viewModel: ViewerPlayViewModel,
        modifier: Modifier,
        focusRequester: FocusRequester = FocusRequester.Default,
    ) {
        // profileType may be null, and the nullable equals returns false then, so a missing
        // profile counts as not kids.
        val isKids = state.profile?.profileType.equals("kids", ignoreCase = true)
        val searchFocus = remember { FocusRequester() }
        val homeFocus = remember { FocusRequester() }
        val liveFocus = remember { FocusRequester() }
        val moviesFocus = remember { FocusRequester() }
        val seriesFocus = remember { FocusRequester() }
        val profileFocus = remember { FocusRequester() }
        val profile = state.profile
        // The menu state resets when the profile id changes.
        val menuOpen = remember(profile?.id) { mutableStateOf(false) }
        // Initial focus goes to search for kids and to the Live tab otherwise. runCatching covers
        // a requester that is not attached yet.
        LaunchedEffect(profile?.id, isKids) {
            runCatching {
                if (isKids) searchFocus.requestFocus() else liveFocus.requestFocus()
            }
        }
        // Enabled only while the menu is open, so only then does this handler take Back: it closes
        // the menu and returns focus to the profile button.
        BackHandler(enabled = menuOpen.value) {
            menuOpen.value = false
            runCatching { profileFocus.requestFocus() }
        }
        Box(modifier) {
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TopBarSearchButton(
                    Modifier.focusRequester(searchFocus).focusProperties {
                        // With the tabs hidden for kids, right from search goes straight to the
                        // profile button, and the profile button's left leads back to search.
                        right = if (isKids) profileFocus else homeFocus
                        down = focusRequester
                    },
                    viewModel::goToSearch,
                )
            }
            if (!isKids) {
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TopBarTab(
                        Modifier.focusRequester(homeFocus).focusProperties {
                            left = searchFocus
                            right = liveFocus
                            down = focusRequester
                        },
                        "Home",
                        viewModel::goHome,
                        false,
                    )
                    // Only the Live tab passes true as its last argument.
                    TopBarTab(
                        Modifier.focusRequester(liveFocus).focusProperties {
                            left = homeFocus
                            right = moviesFocus
                            down = focusRequester
                        },
                        "Live",
                        { viewModel.goToLive() },
                        true,
                    )
                    TopBarTab(
                        Modifier.focusRequester(moviesFocus).focusProperties {
                            left = liveFocus
                            right = seriesFocus
                            down = focusRequester
                        },
                        "Movies",
                        viewModel::goToMovies,
                        false,
                    )
                    TopBarTab(
                        Modifier.focusRequester(seriesFocus).focusProperties {
                            left = moviesFocus
                            right = profileFocus
                            down = focusRequester
                        },
                        "Series",
                        viewModel::goToSeries,
                        false,
                    )
                }
            }
            Box(
                modifier = Modifier.align(Alignment.CenterEnd),
                contentAlignment = Alignment.TopEnd,
            ) {
                // The avatar preset is matched by the profile's avatar id. No match or no profile
                // passes null, and the name falls back to Settings.
                val preset = state.avatarPresets.firstOrNull { it.id == profile?.avatar }
                val name = profile?.name ?: "Settings"
                TopBarProfileButton(
                    preset,
                    name,
                    menuOpen.value,
                    { menuOpen.value = !menuOpen.value },
                    Modifier.focusRequester(profileFocus).focusProperties {
                        left = if (isKids) searchFocus else seriesFocus
                        down = focusRequester
                    },
                )
                // Tapping outside closes the menu through onDismissRequest, just as choosing the
                // item does.
                DropdownMenu(
                    expanded = menuOpen.value,
                    onDismissRequest = { menuOpen.value = false },
                    modifier = Modifier
                        .background(Color(0xFF101010).copy(alpha = 0.94f), RectangleShape)
                        .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(12.dp)),
                ) {
                    DropdownMenuItem(
                        text = { Text("Switch profile") },
                        onClick = {
                            menuOpen.value = false
                            viewModel.openProfileSelection()
                        },
                    )
                }
            }
        }
    }

    /**
     * Provider tile for ProvidersGrid. It scales to 1.06 on focus and brings itself into view, as
     * the other cards do.
     */
    @Composable
    fun ProviderCard(
        provider: LiveProvider,
        onClick: () -> Unit,
        compact: Boolean,
        modifier: Modifier = Modifier,
    ) {
        var focused by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scale = animateFloatAsState(
            if (focused) 1.06f else 1.0f,
            tween(durationMillis = 150, easing = FastOutSlowInEasing),
            label = "providerCardScale",
        )
        Surface(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(if (compact) 118.dp else 186.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) {
                        scope.launch { bringIntoViewRequester.bringIntoView() }
                    }
                },
            shape = RoundedCornerShape(18.dp),
            color = Color.White.copy(alpha = if (focused) 0.045f else 0.014f),
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                RemoteLogoImage(
                    provider.logoUrl,
                    provider.name,
                    Modifier.size(if (compact) 56.dp else 96.dp),
                    ContentScale.Fit,
                )
                Text(
                    provider.name.orEmpty(),
                    color = Color.White,
                    fontSize = if (compact) 12.sp else 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }










    /**
     * True when any archive signal is present: the enabled flag, or a positive archive flag,
     * archive duration or catch-up day count. Null values count as off.
     */
    fun hasCatchupArchive(item: ZenteVelCatalogItem): Boolean {
        return item.tvArchiveEnabled == true || (item.tvArchiveFlag ?: 0) > 0 || (item.tvArchiveDuration
            ?: 0) > 0 || (item.catchupDays ?: 0) > 0
    }
}
