package app.viewer

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.session.ProviderSessionStore
import app.ui.actions.FocusKeyCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse

// The settings and update code's names for the view model, the session store and the state.

val MainViewModel.settingsStore: ProviderSessionStore get() = sessionStore
val ProviderSessionStore.devicePreferences: SharedPreferences get() = devicePrefs
fun ProviderSessionStore.saveRefreshSettings(contentRefreshMinutes: Int, epgRefreshMinutes: Int) =
    saveRefreshIntervals(contentRefreshMinutes, epgRefreshMinutes)

// Other names of the two intervals (both in minutes).
val RefreshSettingsState.autoMinutes: Int get() = contentRefreshMinutes
val RefreshSettingsState.intervalMinutes: Int get() = contentRefreshMinutes
val RefreshSettingsState.defaultSeconds: Int get() = epgRefreshMinutes

/** The running search, which clearing the search cancels. */
var MainViewModel.searchJob: Job?
    get() = refreshJob
    set(value) { refreshJob = value }

/** A catalog item chosen in a row (FocusKeyCallback kinds 6-8) opens as a click on it does. */
fun ViewerPlayHelpers.Companion.selectItem(viewModel: MainViewModel, item: ZenteVelCatalogItem) = viewModel.openCatalogItem(item)

val ViewerPlayUiState.updateState: UpdatePanelState get() = updatePanel
val UpdatePanelState.updateCheck get() = payload

fun MainViewModel.runBusy(label: String, block: suspend () -> Unit) = launchWithStatus(label, block)

/** Reloads the home answer with the profile token. */
suspend fun MainViewModel.loadHome(serverUrl: String, token: String) {
    val home = apiClient.fetchHome(serverUrl, token)
    uiState.update { it.copy(home = home) }
}

/** The offline library, which returns to the screen it was opened from. */
fun MainViewModel.openOfflineLibrary() =
    uiState.update { it.copy(screen = ContentType.OfflineLibrary, offlineLibraryReturnScreen = it.screen) }

// The update check (UpdateCheckCoroutine.kt) with the line token.
fun MainViewModel.checkForUpdates() = checkForUpdates(this, uiState.value.host, sessionToken.orEmpty())
fun checkUpdates(viewModel: MainViewModel) = viewModel.checkForUpdates()

/** "Update" downloads the latest build; once downloaded, "Install update" installs it. */
fun openUpdate(uiState: ViewerPlayUiState, viewModel: MainViewModel) {
    if (uiState.pendingInstallApkPath.isNullOrBlank()) viewModel.prepareUpdateDownload() else viewModel.installPendingApk()
}

fun MainViewModel.installPendingApk() = installDownloadedUpdate()

fun MainViewModel.dismissUpdateDownload() =
    uiState.update { it.copy(updateDownload = it.updateDownload.copy(visible = false)) }

fun setAutoInstallUpdates(viewModel: MainViewModel, enabled: Boolean) = FocusKeyCallback(9, viewModel).invoke(enabled)

/** The system's "install unknown apps" page for this app (from API 26), with the hint to allow it. */
fun openInstallPermissionSettings(viewModel: MainViewModel) {
    val context = viewModel.getApplication<Application>()
    if (Build.VERSION.SDK_INT < 26) return
    runCatching {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        Toast.makeText(context, context.getString(2131820722, context.applicationInfo.loadLabel(context.packageManager)), Toast.LENGTH_LONG).show()
    }.onFailure { viewModel.setStatusMessage(it.message ?: "Unable to open security settings.") }
}

/** Signs out on the server (best effort) and returns to sign-in. */
fun logout(viewModel: MainViewModel) =
    viewModel.launchTask(null) { LogoutSession(viewModel, viewModel.sessionToken, viewModel.uiState.value.host).run() }

/** The silent check keeps the found build's download-token response (link, file name, version) for the auto-install. */
fun MainViewModel.applyUpdateDownload(response: ZenteVelUpdateDownloadResponse) {
    pendingUpdateDownload = response
}

val MainViewModel.pendingUpdateUrl: String? get() = pendingUpdateDownload?.downloadUrl

/** The silent check's last step: with auto-install on, the found build downloads and installs. */
class UpdateDownloadMainStep(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val url = viewModel.pendingUpdateUrl ?: return
        val updateJob = viewModel.updateJob
        if (viewModel.uiState.value.autoInstallUpdates && (updateJob == null || !updateJob.isActive)) {
            viewModel.updateJob = viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.installUpdate(url) }
        }
    }
}

// The update card's pieces under the names UpdateSettingsContent calls them by.
@Composable
fun UpdateButton(text: String, fill: Boolean = false, icon: ImageVector? = null, buttonModifier: Modifier = Modifier, onClick: () -> Unit) =
    ActionButton(text, icon, buttonModifier, fill, onClick)

@Composable
fun AutoInstallRow(title: String, subtitle: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit) =
    SelectableItem(title, subtitle, checked, onCheckedChange)

fun refreshIcon(): ImageVector = Icons.Outlined.Refresh

/** The last check's result. */
@Composable
fun DownloadContent(uiState: ViewerPlayUiState) {
    val payload = uiState.updatePanel.payload ?: return
    Box(Modifier.padding(16.dp)) { UpdateCheckResult(payload) }
}
