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

fun MainViewModel.refreshOfflineLibrary() = uiState.update { it.copy(offlineEntries = offlineLibrary.loadEntries()) }

fun MainViewModel.closeOfflineLibrary() = uiState.update { it.copy(screen = it.offlineLibraryReturnScreen) }

/** The running download: its title and progress. */
@Composable
fun ActiveDownloadContent(state: OfflineDownloadUiState) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Downloading ${state.title}", color = Color.White, fontSize = 14.sp)
        LinearProgressIndicator(
            progress = { state.progressPercent / 100f }, modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFB7F56B), trackColor = Color.White.copy(alpha = 0.12f),
        )
    }
}

/** One saved title: its name and size. */
@Composable
fun OfflineTitleContent(title: OfflineVideoEntry, viewModel: ViewerPlayViewModel) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Column(Modifier.weight(1f)) {
            Text(title.title, color = Color.White, fontWeight = FontWeight.SemiBold)
            Text("${title.bytes / (1024 * 1024)} MB", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
        // The row's actions (ViewerComposeLambda kind 1's two buttons): play, remove.
        IconButton(offlineEntryAction(0, viewModel, title)) { Icon(playIcon, contentDescription = "Play", tint = Color.White) }
        IconButton(offlineEntryAction(1, viewModel, title)) { Icon(deleteIcon, contentDescription = "Remove", tint = Color.White) }
    }
}
