/*
 * Holds two private composables with the same name, told apart by their parameters. One shows an
 * editable single-line text field whose label depends on the dimmed flag. The other shows a padded
 * row with a small icon and one line of caption text. The caller owns the field's text: edits go
 * out through onValueChange and show only once they are passed back in as text.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun PanelContent(
    text: String,
    dimmed: Boolean,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        label = { PanelFieldLabel(dimmed) },
        singleLine = true,
    )
}

@Composable
private fun PanelContent(icon: ImageVector, dimmed: Boolean, text: String) {
    // The padding and spacing give a fixed inset of 14 by 10 dp, with 8 dp between the icon and
    // the caption.
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (dimmed) ZenteVelColor.Highlight else Color.White.copy(alpha = 0.82f),
        )
        // A long caption is cut to one line that ends in an ellipsis.
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.84f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 12.sp, fontWeight = FontWeight.SemiBold),
        )
    }
}
