package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.offline.OfflineVideoEntry
import kotlinx.coroutines.flow.update

// The offline library under the names its screen uses.
val ViewerPlayUiState.activeDownload: OfflineDownloadUiState? get() = offlineDownload
val ViewerPlayUiState.offlineTitles: List<OfflineVideoEntry> get() = offlineEntries

/**
 * Replaces the entry list whole with whatever the library's index returns now.
 */
fun MainViewModel.refreshOfflineLibrary() = uiState.update { it.copy(offlineEntries = offlineLibrary.loadEntries()) }

/**
 * Returns to the screen recorded when the library was opened, which need not be Home.
 */
fun MainViewModel.closeOfflineLibrary() = uiState.update { it.copy(screen = it.offlineLibraryReturnScreen) }

/** The running download: its title, progress and Cancel, which cancels the job that StartDownloadAction stored. */
@Composable
fun ActiveDownloadContent(state: OfflineDownloadUiState, viewModel: ViewerPlayViewModel) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Downloading ${state.title}", color = Color.White, fontSize = 14.sp)
        // progressPercent is read as 0 to 100 and mapped to the indicator's 0 to 1, so 45 shows as
        // 0.45.
        LinearProgressIndicator(
            progress = { state.progressPercent / 100f }, modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFB7F56B), trackColor = Color.White.copy(alpha = 0.12f),
        )
        // Cancel only cancels the stored job. With no job stored the button does nothing, and the
        // bar stays until the state changes.
        TextButton(onClick = { viewModel.loadJob?.cancel() }) { Text("Cancel", color = Color(0xFFB7F56B)) }
    }
}

/** One saved title: its name and size, Play and Remove. */
@Composable
fun OfflineTitleContent(title: OfflineVideoEntry, viewModel: ViewerPlayViewModel) {
    // The row is ViewerComposeLambda kind 1; its two actions play (0) and remove (1) the entry.
    ViewerComposeLambda(1, title, OfflineActions { entry, index -> offlineEntryAction(index, viewModel, entry)() }).invoke()
}
