/*
 * Hosts the app in one Compose tree: it collects the view model's state, passes it to
 * ViewerScreenHost along with the exit-prompt flag, and decides what the system Back key does. On
 * the Auth, Profiles and Home screens, Back opens the exit prompt instead of leaving. Every other
 * screen calls navigateBack, and while the prompt is open Back only closes it.
 */
package software.brareza.vxplay

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.viewer.AvatarEditAction
import app.viewer.ContentType
import app.viewer.ExitPromptContent
import app.viewer.MainViewModel
import app.viewer.ViewerScreenHost
import app.viewer.navigateBack
import theme.ViewerTheme

/** The app's only activity: the view model, the theme, the screen host and the exit prompt. */
class MainActivity : ComponentActivity() {
    /**
     * By viewModels() keeps one instance per activity across configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ViewerTheme {
                // Each new state value recomposes this block, which recomputes rootScreen and the
                // handlers.
                val uiState = viewModel.uiState.collectAsState()
                val exitPrompt = remember { mutableStateOf(false) }
                val rootScreen = uiState.value.screen in setOf(ContentType.Auth, ContentType.Profiles, ContentType.Home)
                // This handler is off while the prompt is open, so the prompt's own handler takes
                // that press.
                BackHandler(enabled = rootScreen && !exitPrompt.value) { exitPrompt.value = true }
                // Other screens go back where they came from (a screen with its own Back handler wins).
                BackHandler(enabled = !rootScreen) { viewModel.navigateBack() }
                Box {
                    Scaffold(containerColor = ViewerTheme.background) { padding ->
                        ViewerScreenHost(uiState, exitPrompt, viewModel, padding)
                    }
                    // Only one root handler is active at a time: the root handler while the prompt
                    // is closed, the prompt's handler once it opens.
                    if (exitPrompt.value) {
                        // Composed after the handlers above, so it receives Back first while the
                        // prompt is shown.
                        BackHandler { exitPrompt.value = false }
                        // Both requesters are remembered, so they survive recomposition while the
                        // prompt stays open.
                        val stayFocus = remember { FocusRequester() }
                        val exitFocus = remember { FocusRequester() }
                        ExitPromptContent(
                            1,
                            stayFocus,
                            exitFocus,
                            onStay = { exitPrompt.value = false },
                            onExit = AvatarEditAction(6, viewModel, this@MainActivity),
                        ).Content()
                    }
                }
            }
        }
    }
}
