package app.viewer

import android.content.Context
import android.os.Build
import app.offline.OfflineVideoEntry
import app.session.ProviderSessionStore

/** The screen the host shows; `ViewerScreen` and `AppScreen` are other names of it. */
enum class ContentType {
    UNKNOWN, Home, Live, Movies, Series, Auth, Profiles, Profile, Search, CategoryCatalog, Detail,
    SeriesDetail, Player, Actor, Settings, OfflineLibrary, Library;

    companion object {
        /**
         * HOME is the same constant as Home, kept under a second name.
         */
        val HOME = Home
    }
}
/**
 * Because these are aliases, a `when` over ViewerScreen or AppScreen must cover the same constants
 * as ContentType.
 */
typealias ViewerScreen = ContentType
typealias AppScreen = ContentType

/** How the sign-in screen asks for the line: an access code, or a user name and password. */
enum class LoginMode {
    Code, Credentials;

    companion object {
        /**
         * ACCESS_CODE is the same constant as Code.
         */
        val ACCESS_CODE = Code
    }
}

/** What the player plays; progress is reported for movies and episodes only. */
enum class PlaybackMode { Movie, Episode, Live, Replay }

/** The Live screen's level: providers, a provider's sub-categories, or channels. */
enum class LiveScreenView { Providers, Children, Channels }
typealias LiveViewMode = LiveScreenView

// One class, one name: the view model, the UI state, the session store and the editor state are
// known under several names in the code.
typealias ViewerUiState = ViewerPlayUiState
typealias ViewerPlayState = ViewerPlayUiState
typealias MainUiState = ViewerPlayUiState
typealias AnalyticsLogger = ProviderSessionStore

/** What the sign-in tells the server about this device. */
data class DeviceInfo(val deviceName: String, val appVersionName: String)

/** Reads the device facts that the sign-in sends. */
object SessionStore {
    /**
     * Null or blank parts are dropped before joining. A manufacturer "A" with a blank model gives
     * "A"; if both are blank, the name is "Android TV". A null versionName is sent as "1.0.0".
     */
    fun deviceInfo(context: Context): DeviceInfo = DeviceInfo(
        listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.joinToString(" ").ifBlank { "Android TV" },
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0",
    )
}
typealias AvatarSettings = ProfileEditorState
typealias OfflineDownloadSummary = OfflineVideoEntry

/** The empty search, before anything was typed. */
fun SearchState() = SearchState("", false, false, emptyList(), emptyList(), emptyList(), emptyList(), ContentType.Home)

/** The intervals used when nothing was saved: content every 720 minutes, EPG every 30. */
fun RefreshSettingsState() = RefreshSettingsState(720, 30)
