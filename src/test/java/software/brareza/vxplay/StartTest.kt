/*
 * Checks what MainActivity shows first with no usable session: both sign-in modes, the exit prompt
 * on Back, and a saved session the panel refuses. createAndroidComposeRule launches the activity
 * as the rule starts, after PanelRule's panel is up. The last test closes that activity and
 * launches a new one, because the session it saves has to be in place before the launch.
 */
package software.brareza.vxplay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.session.ProviderSessionStore
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsSignInWithBothModes() {
        // Prints the semantics tree to standard output; it asserts nothing.
        println(compose.onRoot().printToString())
        compose.onNodeWithText("Access code").assertExists()
        compose.onNodeWithText("Code").assertExists()
        compose.onNodeWithText("Use username and password").performClick()
        compose.onNodeWithText("Username").assertExists()
        compose.onNodeWithText("Password").assertExists()
        compose.onNodeWithText("Use an access code").performClick()
        compose.onNodeWithText("Access code").assertExists()
    }

    @Test
    fun backAsksBeforeLeavingAndStayCloses() {
        // The back dispatcher is called on the UI thread.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Exit Viewer-X?").assertExists()
        compose.onNodeWithText("Stay").performClick()
        compose.onNodeWithText("Exit Viewer-X?").assertDoesNotExist()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Exit").performClick()
        // Choosing Exit leaves the activity finishing.
        compose.runOnIdle { assert(compose.activity.isFinishing) }
    }

    @Test
    fun aSavedSessionThePanelRefusesLeadsBackToSignIn() {
        val store = ProviderSessionStore(ApplicationProvider.getApplicationContext())
        // The panel refuses this token.
        store.saveLineSession(BuildConfig.DEFAULT_HOST, "refused-token", null)
        // The rule's activity started before the session was saved, so it is closed and a new one
        // launched that reads the session.
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntilAtLeastOneExists(hasText("Session expired. Sign in again."), 10_000)
            compose.onNodeWithText("Access code").assertExists()
            // The refused session is removed from the store.
            assertNull(store.loadLineSession())
        }
    }
}
