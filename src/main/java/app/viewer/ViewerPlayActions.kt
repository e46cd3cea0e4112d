/*
 * Extension functions on MainViewModel that load sessions and profiles, bootstrap app access,
 * download and install self-updates, and handle back navigation, plus a small pill-shaped back
 * button. Most work runs on the IO dispatcher, either through launchTask or through a direct
 * viewModelScope launch. Every result is written into the shared uiState flow with update, so each
 * step swaps in a whole new copy of the state. activateAppAccess and restoreSession both end in
 * loadProfiles, which clears the in-memory lookup maps before it rebuilds the profile list. The
 * update path runs prepareUpdateDownload, then downloadUpdate, which streams the APK into an
 * updates directory, then installDownloadedUpdate, which hands that file to the system installer.
 */
package app.viewer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import androidx.core.text.PrecomputedTextCompat
import androidx.core.util.Preconditions
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import http.RequestInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.ByteString
import playback.clearPlayback
import software.brareza.vxplay.data.model.ZenteVelAppAccessResponse
import software.brareza.vxplay.data.model.ZenteVelLineSummary
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs


/**
 * Runs block on the IO dispatcher and turns any thrown error into a status message instead of
 * passing it on. When progressMessage is null there is no busy overlay: both the busy=true step
 * and the reset are skipped, so background refreshes stay silent.
 */
internal fun MainViewModel.launchTask(
    progressMessage: String?,
    block: suspend () -> Unit,
) {
    viewModelScope.launch(Dispatchers.IO) {
        progressMessage?.let { message -> uiState.update { it.copy(busy = true, loadingMessage = message) } }
        runCatching {
            block()
        }.onFailure { error ->
            setStatusMessage(error.message ?: "Request failed")
        }
        // The busy flag is cleared after both success and failure, because runCatching has already
        // caught any error.
        progressMessage?.let { uiState.update { it.copy(busy = false, loadingMessage = null) } }
    }
}

/**
 * Cancels any running refresh job first, so it cannot write state after the switch back to the
 * profile list. Host and token are read before the launch, so the coroutine uses the values from
 * call time. Without a token nothing is loaded.
 */
internal fun MainViewModel.reopenProfiles() {
    refreshJob?.cancel()
    refreshJob = null
    val host = uiState.value.host
    val token = sessionToken
    viewModelScope.launch(Dispatchers.IO) {
        if (token != null) {
            runCatching {
                loadProfiles(host, token, true)
            }.onFailure { error ->
                setStatusMessage(error.message ?: "Request failed")
            }
        }
    }
}


/**
 * Returns true only when the installer activity was started. With no downloaded path it returns
 * false at once. Any exception from resolving the URI or starting the activity becomes a status
 * message and a false result.
 */
internal fun MainViewModel.installDownloadedUpdate(): Boolean {
    val application = getApplication<Application>()
    val apkPath = uiState.value.downloadedUpdatePath ?: return false
    return runCatching {
        // From API 26 on, installing needs the per-app unknown-sources permission. When that
        // permission is missing, the settings screen for this package is opened and false is
        // returned, so the install can be retried after the user grants it.
        if (Build.VERSION.SDK_INT >= 26 && !application.packageManager.canRequestPackageInstalls()) {
            val intent =
                Intent(
                    "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                    Uri.parse("package:" + application.packageName),
                )
            // NEW_TASK is required because the activity is started from the application context,
            // which is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            Toast.makeText(application, application.getString(2131820722, "Bestream"), Toast.LENGTH_LONG).show()
            return false
        }
        val file = File(apkPath)
        // The APK is exposed through the FileProvider authority made of the package name plus
        // .fileprovider. The read-grant flag lets the installer open that content URI.
        val uri = FileProvider.getUriForFile(application, application.packageName + ".fileprovider", file)
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        application.startActivity(intent)
        Toast.makeText(application, application.getString(2131820723), Toast.LENGTH_LONG).show()
        true
    }.getOrElse { error ->
        setStatusMessage(error.message ?: "Unable to open the installer on this device.")
        false
    }
}

/**
 * Profiles are fetched first, so if that call throws, the caches and the state stay untouched.
 * After a successful fetch every lookup map is cleared and the hidden ids are dropped, so content
 * has to be loaded again for whichever profile is entered next.
 */
internal suspend fun MainViewModel.loadProfiles(
    host: String,
    token: String,
    showProfiles: Boolean,
) {
    val profilesResponse = apiClient.fetchProfiles(host, token)
    categoriesById.clear()
    channelsById.clear()
    episodesById.clear()
    seriesById.clear()
    moviesById.clear()
    streamsById.clear()
    playlistsById.clear()
    hiddenIds.clear()
    uiState.update {
        // Only a switch to the profile list drops the current profile's data; a refresh in the
        // background keeps it.
        val state = if (!showProfiles) it else it.copy(
            currentProfile = null,
            continueWatching = emptyList(),
            favorites = emptyList(),
            liveState = LiveScreenState(),
            seriesDetail = SeriesDetailState(),
            home = null,
            detailState = ContentDetailState(),
            actorState = ActorContentState(),
            updatePanel = UpdatePanelState(),
            updateDownload = UpdateDownloadState(),
            pendingInstallApkPath = null,
        )
        // The screen switches to Profiles only when showProfiles is true; otherwise the current
        // screen stays. Profiles are sorted by name, ignoring case. Creation is allowed if either
        // profile kind can be created or the count is below the maximum. For example, 4 items with
        // maxProfiles 5 gives true even when both flags are false.
        state.copy(
            initialized = true,
            screen = if (showProfiles) ContentType.Profiles else it.screen,
            host = host,
            errorMessage = null,
            line = it.line,
            profiles = profilesResponse.items.sortedBy { profile -> profile.name.lowercase() },
            canCreateProfile =
                profilesResponse.canCreateKids ||
                    profilesResponse.canCreateStandard ||
                    profilesResponse.items.size < profilesResponse.maxProfiles,
            avatarPresets =
                buildList {
                    // The avatar list is rebuilt from these same fixed sets on every load and does
                    // not depend on the profiles response.
                    putAvatarSet("kids", "bluey", 10, "Bluey")
                    putAvatarSet("kids", "toon", 10, "Toon")
                    putAvatarSet("cartoon", "memo", 35, "Memo")
                    putAvatarSet("cartoon", "notion", 15, "Notion")
                    putAvatarSet("classic", "vibrent", 27, "Vibrant")
                    putAvatarSet("classic", "teams", 9, "Teams")
                    putAvatarSet("heroes", "3d", 5, "3D")
                    putAvatarSet("heroes", "upstream", 22, "Upstream")
                },
            categoryCatalog = CategoryCatalogState(),
            offlineDownload = null,
        )
    }
}

internal fun MainViewModel.resolveAccessHost(
    currentHost: String,
    access: ZenteVelAppAccessResponse,
): String {
    val bareHost = currentHost.trim().removePrefix("http://").removePrefix("https://")
    val colonIndex = bareHost.indexOf(':')
    val port =
        if (colonIndex > 0 && colonIndex != bareHost.length - 1) {
            bareHost.substring(colonIndex + 1).toIntOrNull()
        } else {
            null
        }
    val canonicalHost = access.canonicalHost?.trim() ?: ""
    if (canonicalHost.isBlank()) {
        return currentHost
    }
    return if (port != null && !canonicalHost.contains(":")) "$canonicalHost:$port" else canonicalHost
}


/**
 * The token is sent as the raw header value, with no scheme prefix added.
 */
internal fun authorizationHeader(token: String): Pair<String, String> = Pair("Authorization", token)


/**
 * Round back-arrow button: a translucent white pill with a faint white border that is clickable
 * over its whole surface. The 999.dp radius is clamped to half of the shorter side, which gives
 * fully rounded ends.
 */
@Composable
internal fun PillButton(onClick: () -> Unit) {
    val white = Color.White
    val background = white.copy(alpha = 0.14f)
    val shape = RoundedCornerShape(999.dp)
    Surface(
        modifier =
            Modifier
                .border(1.dp, white.copy(alpha = 0.12f), RoundedCornerShape(999.dp))
                .clickable(enabled = true, onClick = onClick),
        shape = shape,
        color = background,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Icon(imageVector = arrowBackIcon(), contentDescription = null, tint = Color.White)
    }
}


/**
 * Returns false when there is no stored token or when any step of the restore throws; true means
 * the profiles were reloaded. authorizedApiClient is reset, so a client tied to an earlier profile
 * is not reused.
 */
internal suspend fun MainViewModel.restoreSession(): Boolean {
    val token = sessionToken
    if (token.isNullOrBlank()) {
        return false
    }
    val host = uiState.value.host
    return runCatching {
        authorizedApiClient = null
        loadProfiles(host, token, true)
        val lastProfileId = sessionStore.get()?.lastProfileId
        val lastProfile =
            lastProfileId?.let { profileId ->
                uiState.value.profilesCatalog.firstOrNull { it.id == profileId }
            }
        // If the saved profile id is no longer in the catalog, the user is sent to the profile
        // list with a fresh editor and a message asking them to pick a profile again.
        if (lastProfile != null) {
            enterProfile(host, token, lastProfile)
        } else {
            uiState.update {
                it.copy(
                    screen = ContentType.Profiles,
                    profileEditor = ProfileEditorState(),
                    errorMessage = "Profile session refreshed. Select your profile again.",
                )
            }
        }
        true
    }.getOrDefault(false)
}


/**
 * Reloads profiles in the background with no progress overlay and without leaving the current
 * screen. It does nothing when there is no token.
 */
internal fun MainViewModel.refreshSessionData() {
    val host = uiState.value.host
    val token = sessionToken ?: return
    launchTask(null) {
        loadProfiles(host, token, false)
    }
}

/**
 * The order matters. The token is set, the client is reset and the last profile id is cleared
 * before the bootstrap call, so even a failed bootstrap leaves no stale profile to resume. The
 * session is saved with the resolved host before profiles load, and loadProfiles uses that same
 * resolved host.
 */
internal suspend fun MainViewModel.activateAppAccess(
    host: String,
    lineSummary: ZenteVelLineSummary?,
    token: String,
) {
    sessionToken = token
    authorizedApiClient = null
    sessionStore.saveLastProfileId(null)
    val access = apiClient.bootstrap(host, token)
    val resolvedHost = resolveAccessHost(host, access)
    sessionStore.save(resolvedHost, token, access.configVersion)
    // Typed credentials and the access code are wiped from state once access succeeds. A missing
    // or blank showcase mode falls back to "showcase", and blank delivery fields are stored as
    // null rather than as blank strings.
    uiState.update { state ->
        state.copy(
            initialized = true,
            host = resolvedHost,
            canonicalHost = access.canonicalHost,
            effectiveHosts = access.effectiveHosts,
            appDeliveryBaseUrl = access.delivery?.baseUrl?.trim()?.takeIf { it.isNotBlank() },
            appDeliveryChannel = access.delivery?.channel?.trim()?.takeIf { it.isNotBlank() },
            configVersion = access.configVersion,
            homeShowcaseMode =
                access.policy.home.showcaseMode
                    ?.trim()
                    ?.lowercase(Locale.ROOT)
                    ?.takeIf { it.isNotBlank() }
                    ?: "showcase",
            watchHistoryEnabled = access.policy.general.watchHistoryEnabled,
            username = "",
            password = "",
            accessCode = "",
            line = lineSummary,
        )
    }
    loadProfiles(resolvedHost, token, true)
}


/**
 * If a previously downloaded file still exists on disk, the panel is shown as ready and no network
 * call is made. Otherwise a token and a non-blank build id from the update panel payload are both
 * needed. A missing token returns silently; a missing build id sets an error message.
 */
internal fun MainViewModel.prepareUpdateDownload() {
    val downloadedPath = uiState.value.downloadedUpdatePath
    if (downloadedPath != null && downloadedPath.isNotBlank() && File(downloadedPath).exists()) {
        uiState.update {
            it.copy(
                updateDownload =
                    it.updateDownload.copy(
                        visible = true,
                        running = false,
                        message = "Update ready to install",
                    ),
            )
        }
        return
    }
    val host = uiState.value.host
    val token = sessionToken ?: return
    val buildId =
        uiState.value.updatePanel.payload
            ?.latest
            ?.buildId
            ?.trim() ?: ""
    if (buildId.isBlank()) {
        uiState.update { it.copy(errorMessage = "No update build is available yet.") }
        return
    }
    // The download request and the download itself both run inside launchTask, so a failure in
    // either one ends as a status message, with the busy overlay cleared.
    launchTask("Preparing update download") {
        downloadUpdate(apiClient.requestUpdateDownload(appVersionCode, host, token, buildId, getApplication<Application>().packageName))
    }
}

/**
 * Downloads the update APK with blocking calls, so it must run off the main thread, as it does
 * when called through prepareUpdateDownload. Progress is pushed to uiState after every chunk, and
 * on success pendingInstallApkPath points at the finished file.
 */
internal fun MainViewModel.downloadUpdate(response: ZenteVelUpdateDownloadResponse) {
    val context: Context = getApplication<Application>()
    var fileName = response.fileName
    // A blank file name from the server is replaced by one built from the package name and
    // version, using the app's own version wherever the response leaves a value out.
    if (fileName.isBlank()) {
        fileName = "software.brareza.vxplay-${response.versionName ?: appVersionName}-${response.versionCode ?: appVersionCode}.apk"
    }
    // External app storage is preferred; when it is unavailable, an updates folder under the
    // internal files directory is used instead.
    var updatesDir = context.getExternalFilesDir("updates")
    if (updatesDir == null) {
        updatesDir = File(context.filesDir, "updates")
        updatesDir.mkdirs()
    }
    if (!updatesDir.exists()) {
        updatesDir.mkdirs()
    }
    val file = File(updatesDir, fileName)
    val updatesDirPath = updatesDir.canonicalPath
    // Comparing canonical paths rejects names such as "../x" that would resolve outside the
    // updates directory. Adding the separator also rejects a sibling folder whose name only starts
    // with the same text.
    if (!file.canonicalPath.startsWith(updatesDirPath + File.separator)) {
        throw IllegalStateException("Update file name is not valid")
    }
    val baseUrl = uiState.value.deliveryBaseUrl
    var downloadUrl = response.downloadUrl.trim()
    // A relative download URL is joined to the delivery base with exactly one slash. For example,
    // a base ending in /app/ and the path /builds/a.apk join as .../app/builds/a.apk. With no
    // base, the URL is used as it is.
    if (!downloadUrl.startsWith("http://", ignoreCase = true) && !downloadUrl.startsWith("https://", ignoreCase = true)) {
        val base = baseUrl?.trim()?.removeSuffix("/") ?: ""
        if (base.isNotBlank()) {
            downloadUrl = base + "/" + downloadUrl.trimStart('/')
        }
    }
    // A separate client is built for each download with its own timeouts. The read timeout applies
    // to each wait for data, not to the whole transfer.
    val client =
        OkHttpClient
            .Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor(1))
            .build()
    val request =
        Request
            .Builder()
            .url(downloadUrl)
            .get()
            .build()
    // Before the request, the state is reset to visible, running and 0%, and any earlier pending
    // install path is cleared, so a half-written file is never offered for install.
    uiState.update {
        it.copy(
            updateDownload = UpdateDownloadState(true, true, 0, 0L, null, "Downloading " + (response.versionName ?: "update")),
            pendingInstallApkPath = null,
        )
    }
    try {
    client.newCall(request).execute().use { httpResponse ->
        if (!httpResponse.isSuccessful) {
            throw IllegalStateException("Update download failed with HTTP ${httpResponse.code}")
        }
        val body = httpResponse.body ?: throw IllegalStateException("Update download returned an empty body")
        // A missing or non-positive length becomes null, which keeps progress at 0 while the
        // downloaded byte count still rises.
        val totalBytes = body.contentLength().takeIf { it > 0L }
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(65536)
                var read = input.read(buffer)
                var downloadedBytes = 0L
                while (read >= 0) {
                    output.write(buffer, 0, read)
                    downloadedBytes += read.toLong()
                    // For example, 3,276,800 of 6,553,600 bytes gives 50. Multiplying by 100
                    // before dividing keeps whole-number precision, and Long arithmetic keeps the
                    // product from overflowing.
                    val progress =
                        if (totalBytes != null && totalBytes > 0L) {
                            (100L * downloadedBytes / totalBytes).toInt().coerceIn(0, 100)
                        } else {
                            0
                        }
                    // There is one state update per read of up to 64 KiB, so the UI sees progress
                    // one chunk at a time.
                    uiState.update { state ->
                        state.copy(
                            updateDownload =
                                state.updateDownload.copy(
                                    visible = true,
                                    running = true,
                                    progressPercent = progress,
                                    downloadedBytes = downloadedBytes,
                                    totalBytes = totalBytes,
                                    message = "Downloading " + (response.versionName ?: "update"),
                                ),
                        )
                    }
                    read = input.read(buffer)
                }
                output.flush()
            }
        }
    }
    } catch (error: Exception) {
        // On any failure the panel is hidden and the error is thrown again, so launchTask can
        // report it. The partly written file stays on disk.
        uiState.update { it.copy(updateDownload = it.updateDownload.copy(visible = false, running = false)) }
        throw error
    }
    // The final sizes come from the file itself, so the reported totals match what was written
    // even when the server sent no length.
    uiState.update {
        it.copy(
            updateDownload = UpdateDownloadState(true, false, 100, file.length(), file.length(), "Download completed"),
            pendingInstallApkPath = file.absolutePath,
        )
    }
}


/**
 * From the offline library, back returns to the screen the library was opened from, without
 * touching playback. Otherwise playback is cleared and the user goes to the profile list when no
 * profile is selected, or to Home with the detail and actor state reset.
 */
internal fun MainViewModel.navigateBack() {
    uiState.update { state ->
        when {
            state.screen == ContentType.OfflineLibrary ->
                state.copy(screen = state.offlineLibraryReturnScreen)
            state.selectedProfile == null ->
                clearPlayback(state).copy(screen = ContentType.Profiles)
            else ->
                clearPlayback(state).copy(
                    screen = ContentType.Home,
                    detailState = ContentDetailState(),
                    actorState = ActorContentState(),
                )
        }
    }
}

