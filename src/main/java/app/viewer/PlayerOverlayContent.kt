/*
 * Draws two stacked single-line text fields, 14 dp apart, with shared light-on-translucent
 * styling. Both fields are controlled by the caller: each shows the value it is given and reports
 * edits through its callback without holding text of its own. Only the first field is bound to the
 * passed focus requester, so requesting focus lands in the primary field. The accent colour marks
 * the cursor, the focused border and the focused label, while the border and label colours apply
 * when a field is unfocused.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Private at top level, so it can be called only from this file. Labels come from
 * PlayerOverlayLabels rather than parameters.
 */
@Composable
private fun PlayerOverlayContent(
    accentColor: Color,
    borderColor: Color,
    labelColor: Color,
    focusRequester: FocusRequester,
    primaryText: String,
    onPrimaryTextChange: (String) -> Unit,
    secondaryText: String,
    onSecondaryTextChange: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Typed text appears only once the caller feeds the new value back as primaryText. The
        // focused container is slightly brighter than the unfocused one (alpha 0.045 versus 0.04).
        OutlinedTextField(
            value = primaryText,
            onValueChange = onPrimaryTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            label = PlayerOverlayLabels.primary,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = Color.White.copy(alpha = 0.045f),
                unfocusedContainerColor = Color.White.copy(alpha = 0.04f),
                cursorColor = accentColor,
                focusedBorderColor = accentColor,
                unfocusedBorderColor = borderColor,
                focusedLabelColor = accentColor,
                unfocusedLabelColor = labelColor
            )
        )
        // Uses the same colours as the first field but is not tied to the focus requester. To move
        // initial focus here, the modifier would need its own requester.
        OutlinedTextField(
            value = secondaryText,
            onValueChange = onSecondaryTextChange,
            modifier = Modifier.fillMaxWidth(),
            label = PlayerOverlayLabels.secondary,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = Color.White.copy(alpha = 0.045f),
                unfocusedContainerColor = Color.White.copy(alpha = 0.04f),
                cursorColor = accentColor,
                focusedBorderColor = accentColor,
                unfocusedBorderColor = borderColor,
                focusedLabelColor = accentColor,
                unfocusedLabelColor = labelColor
            )
        )
    }
}
