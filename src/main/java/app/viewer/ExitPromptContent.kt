/*
 * Draws an exit confirmation with Stay and Exit buttons. It shows either the bare body or a
 * centred card over a dimmed full-screen backdrop. Both buttons get their focus properties from
 * the other button's requester, so the two FocusRequesters are shared between the buttons and must
 * be distinct instances. Only the overlay form hands the Exit requester to
 * PlaybackWarmupCoroutine, once, when it enters composition.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Mode 0 draws only the dialog body; any other mode draws the dimmed overlay with the dialog surface.
 */
class ExitPromptContent(
    private val mode: Int,
    private val stayFocus: FocusRequester,
    private val exitFocus: FocusRequester,
    private val onStay: () -> Unit,
    private val onExit: () -> Unit,
) {
    /**
     * In mode 0 the early return skips both the backdrop and the launched effect, so a caller that
     * embeds the body must handle focus itself.
     */
    @Composable
    fun Content() {
        if (mode == 0) {
            ExitPromptBody()
            return
        }
        // The Unit key runs this once per entry into composition, not on recomposition. Effects
        // start after the composition is applied, so the Exit button's focusRequester modifier
        // below is already attached when exitFocus is passed on.
        LaunchedEffect(Unit) {
            PlaybackWarmupCoroutine(exitFocus)
        }
        // The black layer at 60% alpha fills the whole screen, which dims and covers the content
        // beneath while the card sits centred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f)),
            contentAlignment = Alignment.Center,
        ) {
            // The card has a fixed 560 dp width, and copy replaces the packed colour's alpha with
            // 0.96, so a little of the backdrop shows through.
            Surface(
                modifier = Modifier.width(560.dp),
                shape = RoundedCornerShape(28.dp),
                color = Color(4279309853L).copy(alpha = 0.96f),
                tonalElevation = 0.dp,
                shadowElevation = 22.dp,
            ) {
                ExitPromptBody()
            }
        }
    }

    @Composable
    private fun ExitPromptBody() {
        Column(
            modifier = Modifier.padding(horizontal = 34.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "Exit Viewer-X?",
                    color = Color(4294374122L),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "Press Exit to close the app, or Stay to continue watching.",
                    color = Color(4290429903L),
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                )
            }
            // spacedBy with Alignment.End packs both buttons against the right edge with 14 dp
            // between them, with Stay placed before Exit.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                // Stay registers stayFocus and builds its focus properties from exitFocus, so it
                // never points at its own requester.
                drawExitDialogButton(
                    text = "Stay",
                    modifier = Modifier
                        .focusRequester(stayFocus)
                        .focusProperties(FocusPropertiesLambda(exitFocus, 8)),
                    action = onStay,
                )
                // Exit is the primary button, and its focus properties are built from stayFocus,
                // mirroring the Stay button.
                drawExitDialogButton(
                    text = "Exit",
                    modifier = Modifier
                        .focusRequester(exitFocus)
                        .focusProperties(FocusPropertiesLambda(stayFocus, 9)),
                    primary = true,
                    action = onExit,
                )
            }
        }
    }
}
