/*
 * Holds app-wide state: one mutable UI state flow, the API client, the stored session, id-keyed
 * caches, and the jobs and timings that pace refreshes. Construction runs in a fixed order.
 * Version info is read first, then the initial UI state is built from it and from refresh
 * preferences. Last, the stored session decides between the auth screen and a restore through
 * AppAccessLoader. Loaders such as LiveProvidersLoader take this view model and write _uiState and
 * call apiClient directly, which is why both are public.
 */
package app.viewer

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import app.offline.OfflineLibrary
import app.zentevel.ZenteVelService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import java.util.LinkedHashMap
import software.brareza.vxplay.BuildConfig
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import software.brareza.vxplay.data.model.ZenteVelCatalogCategory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchItem
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

class MainViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Nullable handles to running coroutine jobs, null while none is stored.
     */
    var loadJob: Job? = null
    var refreshJob: Job? = null
    var epgJob: Job? = null

    val apiClient = ZenteVelService()
    val sessionStore = AnalyticsLogger(application)
    /**
     * Built on first access, so the offline library is not created unless something reads it.
     */
    val offlineLibrary: OfflineLibrary by lazy {
        OfflineLibrary(application)
    }
    val appVersionName: String
    val appVersionCode: Int

    init {
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        // A null versionName falls back to "1.0.0".
        appVersionName = packageInfo.versionName ?: "1.0.0"
        // longVersionCode exists from API 28; older devices read the deprecated int field, and
        // either result is narrowed to Int with toInt.
        appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }.toInt()
    }

    /**
     * Copied from the stored session during init when one exists; otherwise stays null.
     */
    var sessionToken: String? = null
    /** The profile token from entering a profile: content calls and media send it. */
    var authToken: String? = null
    /** Dropped when the line session changes, so no client keeps an old token. */
    var authorizedApiClient: software.brareza.vxplay.data.network.ZenteVelApi? = null
    /** The running update download, so two never run at once, and the file a check found. */
    var updateJob: Job? = null
    var pendingUpdateDownload: software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse? = null
    var sessionStatus: String? = null

    /**
     * Id-keyed caches and id sets; the linked maps and sets iterate in insertion order.
     */
    val categoriesById = LinkedHashMap<Int, ZenteVelCatalogCategory>()
    val channelsById = linkedMapOf<Int, ZenteVelLiveEpgBatchItem>()
    val episodesById = linkedMapOf<String, List<ZenteVelCastPerson>>()
    val seriesById = linkedMapOf<String, List<ZenteVelCatalogItem>>()
    val moviesById = linkedMapOf<Int, ZenteVelLiveEpgResponse>()
    val streamsById = linkedMapOf<Int, ZenteVelLivePlaybackInfo>()
    val playlistsById = linkedMapOf<Int, ZenteVelLiveEpgBatchItem>()
    val favoriteIds = linkedSetOf<String>()
    /** Full detail answers by item key, and the cast photos already fetched. */
    val contentDetailCache = linkedMapOf<String, software.brareza.vxplay.data.model.ZenteVelContentDetailResponse>()
    val loadedCastImages = linkedSetOf<String>()
    val hiddenIds = linkedSetOf<String>()
    /**
     * A Semaphore with four permits, so up to four holders can proceed at once.
     */
    val mutex = Semaphore(4)

    /**
     * Refresh timestamps and intervals, all starting at 0.
     */
    var lastContentRefresh: Long = 0L
    var lastEpgRefresh: Long = 0L
    var contentRefreshMillis: Long = 0L
    var epgRefreshMillis: Long = 0L
    var screen: ContentType? = null

    /**
     * Positional null, false and emptyList arguments must sit at their declared parameter
     * positions between the named ones, so ViewerPlayUiState's parameter order must match. Stored
     * refresh minutes are kept only if allowed (0, 60, 360, 720 for content; 0, 15, 30, 60 for
     * EPG); a stored 45 for content becomes 720. The state starts busy with a loading message
     * until the init block below settles it.
     */
    val _uiState = MutableStateFlow(
        ViewerPlayUiState(
            initialized = false,
            screen = ContentType.Auth,
            host = BuildConfig.DEFAULT_HOST,
            canonicalHost = null,
            effectiveHosts = emptyList(),
            appDeliveryBaseUrl = null,
            appDeliveryChannel = null,
            configVersion = null,
            homeShowcaseMode = "showcase",
            watchHistoryEnabled = true,
            loginMode = LoginMode.Code,
            accessCode = "",
            username = "",
            password = "",
            busy = true,
            loadingMessage = "Preparing Viewer-X",
            errorMessage = null,
            null,
            profiles = emptyList(),
            false,
            emptyList(),
            profileEditor = AvatarSettings(),
            null,
            null,
            continueWatching = emptyList(),
            emptyList(),
            userPreferences = null,
            featuredHero = null,
            liveState = LiveScreenState(),
            detailState = ContentDetailState(),
            seriesDetail = SeriesDetailState(),
            playerState = PlayerState(),
            actorState = ActorContentState(),
            searchState = SearchState(),
            moviesState = CatalogScreenState(),
            seriesState = CatalogScreenState(),
            categoryCatalog = CategoryCatalogState(),
            updatePanel = UpdatePanelState(),
            updateDownload = UpdateDownloadState(),
            refreshSettings = RefreshSettingsState(
                sessionStore.prefs.getInt("content_refresh_minutes", 720)
                    .takeIf { it == 0 || it == 60 || it == 360 || it == 720 } ?: 720,
                sessionStore.prefs.getInt("epg_refresh_minutes", 30)
                    .takeIf { it == 0 || it == 15 || it == 30 || it == 60 } ?: 30,
            ),
            autoInstallUpdates = sessionStore.settingsPrefs.getBoolean("auto_install_updates", false),
            pendingInstallApkPath = null,
            versionName = appVersionName,
            versionCode = appVersionCode,
            offlineEntries = emptyList(),
            offlineLibraryReturnScreen = ContentType.Settings,
            offlineDownload = null,
        ),
    )
    /**
     * Exposes the same flow object, still typed as mutable, so writes through either name reach
     * the same state.
     */
    val uiState: MutableStateFlow<ViewerPlayUiState> = _uiState

    /**
     * Must follow the _uiState initializer, since Kotlin runs property initializers and init
     * blocks in declaration order and both branches use the flow.
     */
    init {
        val currentSession = sessionStore.currentSession()
        // With no stored session, initialization finishes on the auth screen and clears the busy
        // flag and loading message.
        if (currentSession == null) {
            _uiState.update {
                it.copy(
                    initialized = true,
                    screen = ContentType.Auth,
                    busy = false,
                    loadingMessage = null,
                )
            }
        } else {
            // The token is copied first, then restoration is handed to runTask with an
            // AppAccessLoader for the same session.
            sessionToken = currentSession.token
            runTask(
                message = "Restoring line session",
                action = AppAccessLoader(this, currentSession),
            )
        }
    }
}
