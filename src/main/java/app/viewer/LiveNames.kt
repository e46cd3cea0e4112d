package app.viewer

import androidx.lifecycle.viewModelScope
import app.zentevel.ZenteVelService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import software.brareza.vxplay.data.model.ZenteVelProfile

// The Live screen's names: its items, the view model's members and state fields under the names
// the live loaders and composables call them by.

typealias LiveProvider = LiveProviderUiItem
typealias LiveProviderItem = LiveProviderUiItem
typealias LiveSubCategory = LiveChildUiItem
typealias ViewerSection = ContentType

/** A provider's sub-category tile; an aggregate tile stands for the whole provider. */
data class LiveChildUiItem(
    val rawId: Int,
    val label: String,
    val hits: Int,
    val logoSource: String?,
    val isAggregate: Boolean = false,
) {
    val id: Int get() = rawId
    val name: String get() = label
    val logoUrl: String? get() = logoSource
    val isAll: Boolean get() = isAggregate
}

// The view model's members.
val MainViewModel.repository: ZenteVelService get() = apiClient
val MainViewModel.api: ZenteVelService get() = apiClient
val MainViewModel.mutableUiState: MutableStateFlow<ViewerPlayUiState> get() = uiState
/** The EPG caches: now/next by stream id, a channel's guide by channel id, and when a batch last came. */
val MainViewModel.epgBatchItems: MutableMap<Int, ZenteVelLiveEpgBatchItem> get() = playlistsById
val MainViewModel.epgResponses: MutableMap<Int, ZenteVelLiveEpgResponse> get() = moviesById
var MainViewModel.epgFetchedAt: Long
    get() = lastEpgRefresh
    set(value) {
        lastEpgRefresh = value
    }

// State fields.
val ViewerPlayUiState.section: ContentType get() = screen
val ViewerPlayUiState.currentScreen: ContentType get() = screen
val ViewerPlayUiState.profile: ZenteVelProfile? get() = currentProfile
val LiveScreenState.isLoading: Boolean get() = loading
val LiveScreenState.epgByChannel: Map<Int, ZenteVelLiveEpgBatchItem> get() = epgMap
val LiveScreenState.epgResponse: ZenteVelLiveEpgResponse? get() = selectedEpg
val LiveScreenState.providerLogoUrl: String? get() = selectedProviderLogo
val LiveScreenState.providerName: String? get() = selectedProviderName
val LiveScreenState.playbackInfo: ZenteVelLivePlaybackInfo? get() = previewPlayback
val LiveScreenState.playbackReady: Boolean get() = previewEnabled

/** An item's key by type and id, as the catalogue lists tell items apart. */
fun ZenteVelCatalogItem.stableKey(): String = DetailRefresher.itemKey(this)

/** The live providers: the categories of [type] in the providers view ([mode]). */
suspend fun ZenteVelService.fetchLiveProviders(username: String, password: String, type: String, mode: String) =
    fetchCategories(username, password, type, view = mode)

/** Categories once each (by id), in their sort order. */
fun normalizeCategories(items: List<ZenteVelCatalogCategory>?): List<ZenteVelCatalogCategory> =
    items.orEmpty().distinctBy { it.id }.sortedBy { it.sortOrder }

/** Stale once the settings' EPG interval has passed since [fetchedAt]; an interval of 0 never ages. */
fun isEpgCacheStale(viewModel: MainViewModel, fetchedAt: Long): Boolean {
    // Minutes to milliseconds: 15 gives 900_000.
    val interval = viewModel.uiState.value.refreshSettings.epgRefreshMinutes * 60_000L
    // A fetchedAt of 0, never fetched, and an interval of 0 or less never count as stale.
    return interval > 0 && fetchedAt > 0 && System.currentTimeMillis() - fetchedAt >= interval
}

/** The EPG batch of [channels], and the guide of [selectedChannelId] (LiveEpgLoadJob). */
fun LiveEpgBatchLoader(
    viewModel: MainViewModel,
    host: String,
    token: String,
    channels: List<ZenteVelCatalogItem>,
    selectedChannelId: Int?,
): suspend CoroutineScope.() -> Unit = { LiveEpgLoadJob(viewModel, host, token, channels, selectedChannelId).run() }

/** The steps of the channel loader after the first page. */
object CatalogSuspendLambdas {
    /** Channels once each, in the order given. */
    fun normalizeItems(items: List<ZenteVelCatalogItem>?): List<ZenteVelCatalogItem> = items.orEmpty().distinctBy { it.stableKey() }

    /** The guide of [channelId]; unless [force], a cached guide is not fetched again. */
    suspend fun loadChannelEpg(viewModel: MainViewModel, channelId: Int, force: Boolean) {
        val token = viewModel.authToken ?: return
        // force skips the cache check and fetches the guide again.
        if (!force && viewModel.epgResponses.containsKey(channelId)) return
        // A channel no longer in the loaded list gives an empty list, but the guide of channelId
        // is still requested.
        val channels = viewModel.uiState.value.liveState.channels.filter { it.id == channelId }
        LiveEpgLoadJob(viewModel, viewModel.uiState.value.host, token, channels, channelId).run()
    }

    /** The preview of the channel selected after a load. */
    suspend fun onChannelsLoaded(viewModel: MainViewModel, host: String, token: String, channelIds: List<Int>, selectedChannelId: Int?) {
        // No selection, or a selection not in the loaded channels, starts no preview.
        val channel = viewModel.uiState.value.liveState.channels.firstOrNull { it.id == selectedChannelId } ?: return
        LivePlaybackInfoLoader(viewModel, host, token, channel)()
    }
}

/** A provider: its sub-categories when it has any, else its channels. */
fun MainViewModel.selectLiveProvider(provider: LiveProviderUiItem) {
    val host = uiState.value.host
    val token = authToken ?: return
    // The old channels, selection and guide are cleared before the load starts, so none of them
    // shows under the new provider while it loads.
    uiState.update {
        it.copy(
            errorMessage = null,
            liveState = it.liveState.copy(
                loading = true,
                view = if (provider.hasChildren) LiveScreenView.Children else LiveScreenView.Channels,
                selectedProviderId = provider.id,
                selectedProviderName = provider.name,
                selectedProviderLogo = provider.logoUrl,
                children = emptyList(),
                selectedChildId = null,
                selectedChildName = null,
            ).withoutChannels(),
        )
    }
    viewModelScope.launch(Dispatchers.IO) {
        // The same hasChildren test picks the view above and the loader here, so the two always
        // agree.
        if (provider.hasChildren) {
            LoadCategoriesJob(this@selectLiveProvider, host, token, provider).invoke(this)
        } else {
            LiveChannelLoader(provider.id, this@selectLiveProvider, host, token, true).invoke(this)
        }
    }
}

/** A sub-category of the selected provider: its channels. */
fun MainViewModel.selectLiveChild(child: LiveChildUiItem) {
    val host = uiState.value.host
    val token = authToken ?: return
    // Only the sub-category and the channels change. The provider selection and its sub-category
    // list stay.
    uiState.update {
        it.copy(
            errorMessage = null,
            liveState = it.liveState.copy(
                loading = true,
                view = LiveScreenView.Channels,
                selectedChildId = child.id,
                selectedChildName = child.name,
            ).withoutChannels(),
        )
    }
    viewModelScope.launch(Dispatchers.IO) {
        LiveChannelLoader(child.id, this@selectLiveChild, host, token, true).invoke(this)
    }
}

/** Back one level: from the channels to the sub-categories they came from, else to the providers. */
fun MainViewModel.closeLiveProvider() {
    uiState.update {
        val live = it.liveState
        // Both branches below start from this state with the channels, selection and sub-category
        // cleared.
        val closed = live.copy(
            loading = false,
            channels = emptyList(),
            epgMap = emptyMap(),
            currentPage = 0,
            totalPages = 0,
            selectedChannelId = null,
            selectedEpg = null,
            previewEnabled = false,
            previewPlayback = null,
            selectedChildId = null,
            selectedChildName = null,
        )
        it.copy(
            liveState = if (live.view == LiveScreenView.Channels && live.selectedChildId != null) {
                closed.copy(view = LiveScreenView.Children)
            } else {
                closed.copy(view = LiveScreenView.Providers, children = emptyList(), selectedProviderId = null, selectedProviderName = null, selectedProviderLogo = null)
            },
        )
    }
}

/**
 * A channel of the grid: it becomes the selection with its cached guide and preview, then its
 * guide and preview load (SelectCatalogItemAction). Selecting the previewed channel again opens it.
 */
fun MainViewModel.selectLiveChannel(channel: ZenteVelCatalogItem) {
    val live = uiState.value.liveState
    // A second press on the same channel opens the player only once its preview has a non-blank
    // href. Before that it selects the channel again and reloads.
    if (live.selectedChannelId == channel.id && live.previewEnabled && !live.previewPlayback?.href.isNullOrBlank()) {
        openLivePlayer()
        return
    }
    val host = uiState.value.host
    val token = authToken ?: return
    // The cached guide and preview show at once. Either is null when it was never loaded.
    uiState.update {
        it.copy(
            liveState = it.liveState.copy(
                selectedChannelId = channel.id,
                selectedEpg = moviesById[channel.id],
                previewEnabled = true,
                previewPlayback = streamsById[channel.id],
            ),
        )
    }
    // Skips the request when this channel's guide is cached, so a cached guide is not fetched
    // again here.
    loadLiveEpg(channel.id)
    viewModelScope.launch(Dispatchers.IO) { LivePlaybackInfoLoader(this@selectLiveChannel, host, token, channel)() }
}

/** The guide of a channel, unless it is cached already. */
fun MainViewModel.loadLiveEpg(channelId: Int) {
    if (authToken == null || epgResponses.containsKey(channelId)) return
    viewModelScope.launch(Dispatchers.IO) { CatalogSuspendLambdas.loadChannelEpg(this@loadLiveEpg, channelId, false) }
}

/** The next page of the channels shown, once the first page and any earlier next page have loaded. */
fun MainViewModel.loadNextLivePage() {
    val live = uiState.value.liveState
    // A selected sub-category takes precedence over the provider. With neither there is nothing to
    // page.
    val categoryId = live.selectedChildId ?: live.selectedProviderId ?: return
    val token = authToken ?: return
    // Only one page load at a time. On page 3 of 3 nothing more loads, and after a reset (0 of 0)
    // neither does a next page.
    if (live.loading || live.loadingMore || live.currentPage >= live.totalPages) return
    val host = uiState.value.host
    viewModelScope.launch(Dispatchers.IO) {
        // The query and page come from the snapshot read above, not from the state when the
        // coroutine runs.
        loadMoreLiveChannels(host, token, categoryId, live.channelQuery, live.currentPage + 1, true)
    }
}

/** The selected channel full screen: its live stream in the player (LivePlaybackLauncher). */
fun MainViewModel.openLivePlayer() {
    val live = uiState.value.liveState
    // The selected channel must be in the loaded channel list, or nothing plays.
    val channel = live.channels.firstOrNull { it.id == live.selectedChannelId } ?: return
    val host = uiState.value.host
    val token = authToken ?: return
    viewModelScope.launch(Dispatchers.IO) { playLiveChannel(host, token, channel) }
}

/**
 * A programme of the guide: one on air plays the channel live; a past one with replay plays its
 * recording (replay reports no progress).
 */
fun MainViewModel.playLiveEntry(channel: ZenteVelCatalogItem, entry: ZenteVelLiveEpgEntry) {
    val host = uiState.value.host
    val token = authToken ?: return
    // An entry marked live plays the channel live whatever its times say.
    if (entry.isLive) {
        viewModelScope.launch(Dispatchers.IO) { playLiveChannel(host, token, channel) }
        return
    }
    // A past entry missing its start or end time is ignored without a message.
    val start = entry.startTime ?: return
    val end = entry.endTime ?: return
    viewModelScope.launch(Dispatchers.IO) {
        runCatching { apiClient.fetchLiveEpgPlayback(host, token, channel.id, start, end) }
            .onSuccess { playback ->
                with(ViewerPlayHelpers) {
                    // Replay always starts at position 0.
                    startPlayback(entry.title, playback, ContentType.Live, PlaybackMode.Replay, 0L, channel, liveProgram = entry)
                }
            }
            .onFailure { error -> setStatusMessage(error.message ?: "Replay not available for this programme.") }
    }
}

/** "Switch profile" of the profile menu: the profile list. */
fun MainViewModel.openProfileSelection() = ViewerUtils.openProfilesSection(this)

/** The live state with no channel page, selection, guide or preview left from before. */
private fun LiveScreenState.withoutChannels() = copy(
    channels = emptyList(), epgMap = emptyMap(), currentPage = 0, totalPages = 0,
    selectedChannelId = null, selectedEpg = null, previewEnabled = false, previewPlayback = null,
)

/** The kind of playback a channel switch starts is its playback mode. */
typealias PlaybackKind = PlaybackMode

// The player state under the names the channel switch reads it by.
val PlayerState.playbackConfig: ContentType get() = returnScreen
val PlayerState.channels: List<ZenteVelCatalogItem> get() = liveChannels
val PlayerState.channelLookup: Map<Int, List<ZenteVelLiveEpgEntry>> get() = liveChannelEpg

// The channel switch's requests.
suspend fun ZenteVelService.getLiveDetail(baseUrl: String?, bearerToken: String?, channelId: Int) =
    fetchLivePlaybackInfo(baseUrl.orEmpty(), bearerToken.orEmpty(), channelId)
suspend fun ZenteVelService.getLiveEpg(baseUrl: String?, bearerToken: String?, channelId: Int, from: Long? = null, to: Long? = null) =
    fetchLiveEpg(baseUrl.orEmpty(), bearerToken.orEmpty(), channelId)

/** On air now: started and not yet ended (epoch seconds, both bounds inclusive). */
fun ZenteVelLiveEpgEntry.isAiringNow(): Boolean {
    // Milliseconds to seconds. With start 100 and end 200, the entry still counts as on air at
    // 200.
    val now = System.currentTimeMillis() / 1000
    val start = startTime ?: return false
    val end = endTime ?: return false
    return start <= now && now <= end
}

/**
 * Another channel in the player (SwitchChannelCoroutine): it plays live with the same channel
 * list, marked as the channel playing, with [statusMessage] on screen.
 */
fun startPlayback(
    viewModel: MainViewModel, resumeStoreKey: String, playback: ZenteVelLivePlaybackInfo, config: ContentType,
    kind: PlaybackKind, detail: ZenteVelCatalogItem, channels: List<ZenteVelCatalogItem>,
    channelLookup: Map<Int, List<ZenteVelLiveEpgEntry>>, sourceId: Int, program: ZenteVelLiveEpgEntry?,
    logoUrl: String?, statusMessage: String?,
) {
    with(ViewerPlayHelpers) {
        // Live playback always starts at position 0.
        viewModel.startPlayback(resumeStoreKey, playback, config, kind, 0L, detail, channels, channelLookup, liveProgram = program, liveLogoUrl = logoUrl)
    }
    // Runs after startPlayback so the check below can see the player screen with this channel's
    // item.
    viewModel.markPlayingChannel(sourceId, statusMessage)
}

/** The player's channel [channelId] as the one playing, unless the playback did not start. */
fun MainViewModel.markPlayingChannel(channelId: Int, statusMessage: String? = null) = uiState.update {
    // When another screen or another item is showing, the state is returned unchanged and the
    // message is dropped.
    if (it.screen != ContentType.Player || it.playerState.item?.id != channelId) it
    else it.copy(playerState = it.playerState.copy(selectedLiveChannelId = channelId, flashMessage = statusMessage))
}

/** The provider that SeriesHeaderContent draws is the Live screen's provider item. */
typealias ViewerLiveProviderChannel = LiveProviderUiItem

/** SeriesHeaderContent reads the provider's logo URL as `logo`. */
val LiveProviderUiItem.logo: String? get() = logoUrl

// A live item's playback and guide loads (with the host and the token) under the names that
// loadPlaybackAndEpg calls them by.
suspend fun fetchPlaybackInfo(viewModel: MainViewModel, host: String, token: String, item: ZenteVelCatalogItem) =
    livePlaybackLoader3(viewModel, host, token, item)
suspend fun fetchEpgInfo(viewModel: MainViewModel, host: String, token: String, item: ZenteVelCatalogItem) =
    LiveEpgCoroutine(viewModel, item, host, token)
