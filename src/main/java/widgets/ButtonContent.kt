package widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The label of the catalog screens' plain buttons, bright while focused. */
@Composable
fun ButtonContent(focused: Boolean, label: String) {
    // Unfocused labels sit at 72% white; only the focused button's is full white. Size and padding
    // stay the same, so focus never shifts the layout.
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
        color = Color.White.copy(alpha = if (focused) 1.0f else 0.72f),
        style = MaterialTheme.typography.labelLarge.copy(fontSize = 15.sp, fontWeight = FontWeight.SemiBold),
    )
}
