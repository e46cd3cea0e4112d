/*
 * Private download-screen composables. One passes the activity's holder through
 * LocalActivityHolder before it renders the shared activity content. One draws an offline
 * download's title, progress bar and percentage. One centres an overlay's content in a padded box,
 * and one labels an update as downloading or ready from its flag.
 */
package app.ui.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewer.OfflineDownloadUiState
import app.viewer.UpdateDownloadState
import software.brareza.vxplay.MainActivity

@Composable
private fun MainActivityContent(activity: MainActivity) {
    // Content inside this provider reads the holder through LocalActivityHolder, so it sees
    // activity.holder only within this scope.
    CompositionLocalProvider(LocalActivityHolder provides activity.holder, content = DownloadComposables.activityContent)
}

@Composable
private fun DownloadContent(
    state: OfflineDownloadUiState,
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        androidx.compose.material3.Text("Downloading ${state.title}", color = Color.White, fontSize = 14.sp)
        LinearProgressIndicator(
            progress = { state.progress / 100f }, modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFB7F56B), trackColor = Color.White.copy(alpha = 0.12f),
        )
        androidx.compose.material3.Text("${state.progress}%", color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
    }
}

@Composable
private fun OverlayContainer(state: PanelState) {
    Box(Modifier.padding(16.dp), contentAlignment = Alignment.Center) {
        OverlayContent(state.overlay.content)
    }
}

@Composable
private fun UpdateDownloadContent(state: UpdateDownloadState) {
    androidx.compose.material3.Text(
        if (state.downloading) "Downloading update" else "Update ready",
        color = Color.White,
        fontWeight = FontWeight.SemiBold,
    )
}
