/*
 * Draws the label text for one update-dialog button, chosen by index, in a color passed as a Long.
 * Index 0 shows "Install update". Every other index shows a semibold "Cancel".
 */
package app.viewer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class UpdateDialogButtons(
    private val color: Long,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {
        when (index) {
            // toULong feeds Color's packed 64-bit value, so color must already be in that encoding
            // and not a plain ARGB number.
            0 -> Text(
                text = "Install update",
                color = Color(color.toULong())
            )
            1 -> Text(
                text = "Cancel",
                color = Color(color.toULong()),
                fontWeight = FontWeight.SemiBold
            )
            else -> Text(
                text = "Cancel",
                color = Color(color.toULong()),
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
