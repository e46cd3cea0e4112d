/*
 * Runs an update check in the view model's scope and records its progress in uiState's update
 * panel. The panel is first marked checked and loading, then ends with either an error message or
 * the new payload.
 */
package app.viewer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun checkForUpdates(
    viewModel: MainViewModel,
    platform: String,
    appVersion: String
) {
    viewModel.viewModelScope.launch {
        // Keeping the previous payload lets an earlier result stay visible while the new check
        // runs.
        viewModel.uiState.update {
            it.copy(updatePanel = UpdatePanelState(checked = true, loading = true, error = null, payload = it.updatePanel.payload))
        }
        // The version name and code are read after the loading flag is set, from the same uiState.
        val state = viewModel.uiState.value
        // The update key combines the application id with the version name and code.
        val response = runCatching { viewModel.apiClient.checkUpdates(
            platform,
            appVersion,
            state.versionName,
            state.versionCode,
            "football.bestream.vxplay-" + state.versionName + "-" + state.versionCode,
            "football.bestream.vxplay"
        ) }.getOrElse { error ->
            // A failed check ends the loading and shows its message in the panel.
            viewModel.uiState.update {
                it.copy(updatePanel = it.updatePanel.copy(loading = false, error = error.message ?: "Update check failed"))
            }
            // Returning here leaves the payload and the download state as they were.
            return@launch
        }
        // On success, the error is cleared and the download state is replaced with a fresh
        // UpdateDownloadState, so nothing from an earlier payload carries over.
        viewModel.uiState.update {
            it.copy(
                updatePanel = UpdatePanelState(checked = true, loading = false, error = null, payload = response),
                updateDownload = UpdateDownloadState()
            )
        }
    }
}
