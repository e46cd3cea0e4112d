/*
 * Compose pieces for an action screen: two buttons and a progress section. The buttons differ only
 * in their label composable. The progress section shows a title, a full-width bar filled to the
 * info's percentage, and that percentage as bold text in the accent colour.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PrimaryActionButton(onClick: () -> Unit, contentColor: Color) {
    // Both buttons pass onClick and a label composable to the same P.A0.d call and differ only in
    // which label they pass.
    P.A0.d(onClick) {
        PrimaryActionLabel(contentColor)
    }
}

@Composable
fun SecondaryActionButton(onClick: () -> Unit, contentColor: Color) {
    P.A0.d(onClick) {
        SecondaryActionLabel(contentColor)
    }
}

@Composable
fun ProgressSection(info: ProgressInfo, accentColor: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(info.title, color = Color.White.copy(alpha = 0.84f))

        // Converts the 0–100 percent to the bar's 0–1 fraction, so 45 gives 0.45. The lambda is
        // rebuilt only when info changes.
        val progress = remember(info) { { info.percent / 100f } }
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = accentColor,
            trackColor = Color.White.copy(alpha = 0.1f),
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp
        )

        // Shows the raw percent value, so 45 is shown as "45%".
        Text(
            "${info.percent}%",
            color = accentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
