/*
 * Holds the viewer's whole screen state as one immutable snapshot: login input, the loaded line
 * and profiles, home content, each screen's nested state, update and offline-download progress,
 * and build-derived version info. As a Kotlin data class, a changed state is a new instance made
 * with copy(), and two snapshots are equal only when every field matches.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelHomeResponse
import software.brareza.vxplay.data.model.ZenteVelLineSummary
import software.brareza.vxplay.data.model.ZenteVelProfile
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse
import software.brareza.vxplay.BuildConfig
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelContentItem

/**
 * A default instance starts with initialized false, screen UNKNOWN and loginMode ACCESS_CODE, with
 * access code, username and password as empty strings. The host, home showcase mode, versionName
 * and versionCode come from BuildConfig, so a fresh state reflects the build. Nested screen states
 * such as liveState, playerState and searchState are default-constructed and never null. Loaded
 * data such as line, currentProfile, home, userPreferences, featuredHero and offlineDownload stays
 * null until filled. Lists start empty, and offlineLibraryReturnScreen defaults to HOME.
 */
data class ViewerPlayUiState(
    val initialized: Boolean = false,
    val screen: ContentType = ContentType.UNKNOWN,
    val host: String = BuildConfig.DEFAULT_HOST,
    val canonicalHost: String? = null,
    val effectiveHosts: List<String> = emptyList(),
    val appDeliveryBaseUrl: String? = null,
    val appDeliveryChannel: String? = null,
    val configVersion: String? = null,
    val homeShowcaseMode: String = BuildConfig.VX_PLAY_DEFAULT_HOME_SHOWCASE_MODE,
    val watchHistoryEnabled: Boolean = true,
    val loginMode: LoginMode = LoginMode.ACCESS_CODE,
    val accessCode: String = "",
    val username: String = "",
    val password: String = "",
    val busy: Boolean = false,
    val loadingMessage: String? = null,
    val errorMessage: String? = null,
    val line: ZenteVelLineSummary? = null,
    val profiles: List<ZenteVelProfile> = emptyList(),
    val canCreateProfile: Boolean = false,
    val avatarPresets: List<ZenteVelAvatarPreset> = emptyList(),
    val profileEditor: AvatarSettings = AvatarSettings(),
    val currentProfile: ZenteVelProfile? = null,
    val home: ZenteVelHomeResponse? = null,
    val continueWatching: List<ZenteVelContentItem> = emptyList(),
    val favorites: List<ZenteVelContentItem> = emptyList(),
    val userPreferences: ZenteVelUserPreferencesResponse? = null,
    val featuredHero: FeaturedHeroState? = null,
    val liveState: LiveScreenState = LiveScreenState(),
    val detailState: ContentDetailState = ContentDetailState(),
    val seriesDetail: SeriesDetailState = SeriesDetailState(),
    val playerState: PlayerState = PlayerState(),
    val actorState: ActorContentState = ActorContentState(),
    val searchState: SearchState = SearchState(),
    val moviesState: CatalogScreenState = CatalogScreenState(),
    val seriesState: CatalogScreenState = CatalogScreenState(),
    val categoryCatalog: CategoryCatalogState = CategoryCatalogState(),
    val updatePanel: UpdatePanelState = UpdatePanelState(),
    val updateDownload: UpdateDownloadState = UpdateDownloadState(),
    val refreshSettings: RefreshSettingsState = RefreshSettingsState(),
    val autoInstallUpdates: Boolean = true,
    val pendingInstallApkPath: String? = null,
    val versionName: String = BuildConfig.VERSION_NAME,
    val versionCode: Int = BuildConfig.VERSION_CODE,
    val offlineEntries: List<OfflineDownloadSummary> = emptyList(),
    val offlineLibraryReturnScreen: ContentType = ContentType.HOME,
    val offlineDownload: OfflineDownloadUiState? = null,
    // A manual update source (FocusKeyCallback kinds 12-14); nothing reads these yet.
    val updateEndpoint: String = "",
    val latestVersion: String = "",
    val updateDownloadUrl: String = "",
)
