/*
 * Draws a centered prompt announcing the next episode. It shows a bold white countdown line, then
 * the episode title, dimmed to 78% opacity and cut to one line. Below them sits a row of three key
 * hints. It only renders the values given to its constructor and runs no timer, so a new
 * secondsUntilNext means a new instance.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NextEpisodePrompt(
    private val secondsUntilNext: Int,
    private val episodeTitle: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With secondsUntilNext 5 this reads "Next episode in 5s"; the number is shown as
            // given, zero or negative included.
            Text(
                text = "Next episode in ${secondsUntilNext}s",
                color = Color.White,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = (-0.1).sp,
                ),
            )
            // One line with an ellipsis stops a long title from making the prompt taller.
            Text(
                text = episodeTitle,
                color = Color.White.copy(alpha = 0.78f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
            // The hints only name keys; this composable handles no input itself.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                hintLabel("OK play now")
                hintLabel("LEFT cancel")
                hintLabel("BACK cancel")
            }
        }
    }
}
