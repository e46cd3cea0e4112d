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
        // Marks a check as running but keeps the previous payload, so the panel can still show the
        // last result.
        viewModel.uiState.update {
            it.copy(updatePanel = UpdatePanelState(checked = true, loading = true, error = null, payload = it.updatePanel.payload))
        }
        // Read after the update, so the version fields come from current state.
        val state = viewModel.uiState.value
        // The update key combines the application id with the version name and code.
        val response = viewModel.apiClient.checkUpdates(
            platform,
            appVersion,
            state.versionName,
            state.versionCode,
            "football.bestream.vxplay-" + state.versionName + "-" + state.versionCode,
            "football.bestream.vxplay"
        )
        // Download state is reset so progress from an earlier payload is not shown against the new
        // one.
        viewModel.uiState.update {
            it.copy(
                updatePanel = UpdatePanelState(checked = true, loading = false, error = null, payload = response),
                updateDownload = UpdateDownloadState()
            )
        }
    }
}
