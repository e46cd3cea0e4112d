package software.brareza.vxplay

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource
import stubs.panel.PanelStandIn

/**
 * Runs the stand-in panel on the port of the app's host setting (BuildConfig.DEFAULT_HOST), and
 * drops the view-model factory that lifecycle keeps per process: Robolectric gives each test a new
 * Application, which the factory would otherwise not see.
 */
class PanelRule : ExternalResource() {
    lateinit var panel: PanelStandIn

    /**
     * Clears the factory's static instance through reflection (null receiver), so the next lookup
     * builds one for this test's Application.
     */
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // The port is the text after the host setting's last colon: a host ending in ":8080" gives
        // 8080.
        panel = PanelStandIn().start(BuildConfig.DEFAULT_HOST.substringAfterLast(':').toInt())
    }

    override fun after() = panel.stop()
}

/** Signs in on the sign-in screen with the stand-in's access code; the profile list shows. */
@OptIn(ExperimentalTestApi::class)
fun ComposeTestRule.signInWithCode() {
    // Waits up to 10 s for the sign-in screen before typing the code.
    waitUntilAtLeastOneExists(hasText("Access code"), 10_000)
    onNodeWithText("Code").performTextInput("246810")
    onNodeWithText("Sign in").performClick()
    waitUntilAtLeastOneExists(hasText("Alex"), 10_000)
}

/** A remote key ([keyCode], pressed down) to the focused element of the screen. */
fun ComposeTestRule.press(keyCode: Int) = onRoot().performKeyPress(KeyEvent(NativeKeyEvent(NativeKeyEvent.ACTION_DOWN, keyCode)))
