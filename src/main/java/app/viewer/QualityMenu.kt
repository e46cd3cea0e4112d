package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows a quality picker with an "Auto" entry followed by one entry per option, marking which
 * entry is selected and which has focus. Focus is passed in as one index over all entries: 0 is
 * Auto and option i is at i + 1.
 */
@Composable
fun QualityMenu(
    qualityMode: String,
    focusedIndex: Int,
    onAutoSelected: () -> Unit,
    options: List<QualityItem>,
    selectedLabel: String,
    onOptionSelected: (QualityItem) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Playback quality",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
        // Auto counts as selected only when qualityMode is exactly "auto".
        QualityOption(
            "Auto",
            qualityMode == "auto",
            focusedIndex == 0,
            onAutoSelected
        )
        options.forEachIndexed { index, option ->
            val optionIndex = index + 1
            QualityOption(
                option.label,
                qualityMode == "manual" && selectedLabel == option.label,
                focusedIndex == optionIndex,
                remember(onOptionSelected, option) { { onOptionSelected(option) } }
            )
        }
    }
}
