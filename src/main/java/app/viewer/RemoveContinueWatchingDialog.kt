/*
 * Confirmation dialog asking whether to remove a titled item from Continue watching, with Cancel
 * and Remove buttons that call onCancel and onRemove. kind 0 draws only the content column; any
 * other kind wraps the same column in a dimmed full-screen backdrop and a rounded surface, and
 * runs a startup effect. That effect focuses Cancel and then sets enabledState true; until then
 * both buttons render disabled and key events are swallowed. The two buttons link to each other
 * through left and right focus properties.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.ContinueWatchingDialog

class RemoveContinueWatchingDialog(
    private val kind: Int,
    private val firstFocusRequester: FocusRequester,
    private val enabledState: MutableState<Boolean>,
    private val itemTitle: String,
    private val secondFocusRequester: FocusRequester,
    private val onCancel: () -> Unit,
    private val onRemove: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // With kind 0 nothing here focuses Cancel or sets enabledState, so whether the buttons are
        // enabled depends entirely on the caller's state.
        if (kind == 0) {
            RemoveContinueWatchingDialogInner()
        } else {
            RemoveContinueWatchingDialogOuter()
        }
    }

    /**
     * Full-screen variant, the only path that runs the startup effect.
     */
    @Composable
    private fun RemoveContinueWatchingDialogOuter() {
        // Focus the cancel button and accept input once the dialog is shown
        LaunchedEffect(Unit) {
            firstFocusRequester.requestFocus()
            // LaunchedEffect(Unit) runs once per entry into composition, so recomposition neither
            // re-requests focus nor re-sets this flag; setting it after requestFocus means input
            // is accepted only once Cancel has been asked to take focus.
            enabledState.value = true
        }
        // Backdrop covers the whole screen in black at 60% alpha and centers the dialog.
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f), RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            // Swallow key events until the dialog is ready
            Box(
                modifier = Modifier.onPreviewKeyEvent { !enabledState.value },
                contentAlignment = Alignment.Center,
            ) {
                // Fixed 620 dp wide, nearly opaque dark surface with a 22 dp shadow and no tonal
                // elevation.
                Surface(
                    modifier = Modifier.width(620.dp),
                    shape = RoundedCornerShape(28.dp),
                    color = Color(0xFF11161D).copy(alpha = 0.97f),
                    tonalElevation = 0.dp,
                    shadowElevation = 22.dp,
                ) {
                    RemoveContinueWatchingDialogInner()
                }
            }
        }
    }

    /**
     * Content shared by both variants; it reads enabledState on each composition, so the buttons
     * update when the flag flips.
     */
    @Composable
    private fun RemoveContinueWatchingDialogInner() {
        Column(
            modifier = Modifier.padding(34.dp, 30.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = "Remove from Continue watching", color = Color(0xFFF6F2EA), fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
                // itemTitle is inserted into the sentence exactly as passed.
                Text(text = "Do you want to remove $itemTitle from Continue watching?", color = Color(0xFFBAC3CF), fontSize = 15.sp, lineHeight = 22.sp)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel owns firstFocusRequester, the target of the startup focus request, so it
                // is the default choice; pressing right moves focus to Remove.
                ContinueWatchingDialog(
                    label = "Cancel",
                    modifier =
                    Modifier.focusRequester(firstFocusRequester).focusProperties { right = secondFocusRequester },
                    danger = false,
                    enabled = enabledState.value,
                    onClick = onCancel,
                )
                // Remove is drawn with danger set, and pressing left returns focus to Cancel; both
                // buttons read the same enabledState, so they enable together.
                ContinueWatchingDialog(
                    label = "Remove",
                    modifier =
                    Modifier.focusRequester(secondFocusRequester).focusProperties { left = firstFocusRequester },
                    danger = true,
                    enabled = enabledState.value,
                    onClick = onRemove,
                )
            }
        }
    }
}
