/*
 * Lays out the subtitle menu as a title, an "Off" row and one row per track. Each row is told
 * whether it is the selected choice and whether it holds the highlight, which is counted by
 * position.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SubtitleMenuContent(
    selectedTrackKey: String?,
    selectedTrackIndex: Int,
    onOffSelected: () -> Unit,
    tracks: List<SubtitleTrack>,
    onTrackSelect: (SubtitleTrack) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            "Subtitles",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        )

        // "Off" counts as selected when no track key is set, and it is highlighted at position 0.
        SubtitleOptionRow("Off", selectedTrackKey == null, selectedTrackIndex == 0, onOffSelected)

        tracks.forEachIndexed { index, track ->
            // Position 0 belongs to the "Off" entry
            val position = index + 1
            val label = track.label
            // The click lambda is kept across recompositions and rebuilt only when the callback or
            // the track changes.
            val onClick = remember(onTrackSelect, track) { { onTrackSelect(track) } }
            // A track counts as selected when its label equals the selected key, so tracks that
            // share a label are all marked. With three tracks, position 3 highlights the last one.
            SubtitleOptionRow(label, label == selectedTrackKey, selectedTrackIndex == position, onClick)
        }
    }
}
