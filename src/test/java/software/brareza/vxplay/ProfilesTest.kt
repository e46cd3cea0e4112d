/*
 * Drives MainActivity's profile screens under Robolectric against the panel PanelRule starts,
 * checking the screen, MainViewModel's state and the requests the panel recorded. Each test first
 * calls startOnProfiles, which launches the activity, keeps its view model, signs in with the
 * access code and waits until the profile list has loaded. Coil's global image loader is replaced
 * before each test and reset after it, and close() also ends the scenario each test launched.
 * Entering a profile is confirmed by polling the view model's currentProfile id, so a test moves
 * on only once the state has changed.
 */
package software.brareza.vxplay

import android.app.Application
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.viewer.MainViewModel
import app.viewer.ViewerRoute
import app.viewer.routeActor
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ErrorResult
import coil.request.ImageResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    /**
     * Order 0 makes this the outer rule, so the panel is running before the compose rule and the
     * activity start and stops after they end.
     */
    @get:Rule(order = 0)
    val panel = PanelRule()

    /**
     * An empty rule launches no activity; startOnProfiles launches MainActivity itself so it can
     * take the view model from it.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Read on each access instead of being stored, so it is always the running test's Application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Set only inside startOnProfiles, so a test that reads it before calling that method fails
     * with an uninitialized lateinit error.
     */
    private lateinit var vm: MainViewModel

    /** The avatar art is remote: every image fails here, so nothing is fetched. */
    @Before
    fun noImages() = Coil.setImageLoader(ImageLoader.Builder(app).components {
        // Returns at once without chain.proceed, so no later component, fetcher included, runs for
        // any image request.
        add(object : Interceptor {
            override suspend fun intercept(chain: Interceptor.Chain): ImageResult = ErrorResult(null, chain.request, IllegalStateException("offline"))
        })
    }.build())

    @After
    fun close() {
        scenario.close()
        // Drops the loader built on this test's Application, so the next test's noImages installs
        // a new one.
        Coil.reset()
    }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)
    /**
     * The check runs inside runOnIdle, so view-model state is read on the main thread once compose
     * is idle; after 10 s without a true result the wait throws.
     */
    private fun waitUntil(check: () -> Boolean) = compose.waitUntil(10_000) { compose.runOnIdle { check() } }
    /**
     * Requests are matched by prefix, so the prefix alone decides which request counts.
     */
    private fun sawRequest(request: String) = panel.panel.requests.any { it.startsWith(request) }

    private fun startOnProfiles() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // onActivity runs the block before returning, so vm is set before the sign-in steps.
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        waitFor("Access code")
        compose.onNodeWithText("Code").performTextInput("246810")
        compose.onNodeWithText("Sign in").performClick()
        waitFor("Who is watching?")
        // The header alone can appear before the list arrives; waiting for a profile name proves
        // the list loaded.
        waitFor("Robin")
    }

    /**
     * Example: enter("Alex", 1) clicks Alex, then polls until the current profile's id is 1.
     */
    private fun enter(name: String, id: Int) {
        compose.onNodeWithText(name).performClick()
        waitUntil { vm.uiState.value.currentProfile?.id == id }
    }

    @Test
    fun plainProfileEntersAndSwitchProfileLeavesIt() {
        startOnProfiles()
        enter("Alex", 1)
        assert(sawRequest("POST /api/viewer-x/profiles/1/enter"))
        // Runs on the idle main thread; after the route both the token and the current profile are
        // expected to be null.
        compose.runOnIdle { vm.routeActor(ViewerRoute.ProfileSelection) }
        waitFor("Who is watching?")
        assertNull(vm.authToken)
        assertNull(vm.uiState.value.currentProfile)
    }

    @Test
    fun protectedProfileAsksForItsPin() {
        startOnProfiles()
        compose.onNodeWithText("Robin").performClick()
        // The PIN field is the one editable node here; the panel refuses "0000" and accepts
        // "1234".
        compose.onNode(hasSetTextAction()).performTextInput("0000")
        compose.onNodeWithText("Enter").performClick()
        waitFor("Incorrect PIN.")
        // A refused PIN must leave no profile entered.
        assertNull(vm.uiState.value.currentProfile)
        compose.onNodeWithText("Robin").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNodeWithText("Enter").performClick()
        waitUntil { vm.uiState.value.currentProfile?.id == 2 }
    }

    @Test
    fun createProfileNeedsAName() {
        startOnProfiles()
        compose.onNodeWithContentDescription("Create profile").performClick()
        waitFor("Create profile")
        // Saving with an empty name gives the local error before a name is typed.
        compose.onNodeWithText("Save").performClick()
        waitFor("Profile name is required.")
        compose.onNode(hasSetTextAction()).performTextInput("Sam")
        compose.onNodeWithText("Save").performClick()
        waitUntil { !vm.uiState.value.profileEditor.visible && vm.uiState.value.profiles.any { it.name == "Sam" } }
        waitFor("Sam")
        // The trailing space matters: "POST /api/viewer-x/profiles/1/enter" also starts with "POST
        // /api/viewer-x/profiles" but not with this prefix plus a space.
        assert(sawRequest("POST /api/viewer-x/profiles "))
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    fun editorRenamesAndDeletesAProfile() {
        startOnProfiles()
        enter("Alex", 1)
        compose.runOnIdle { vm.routeActor(ViewerRoute.Profiles(true)) }
        // Calls the node's click action directly instead of injecting a touch, so where the node
        // sits on screen does not matter.
        compose.onNodeWithText("Alex").performSemanticsAction(SemanticsActions.OnClick)
        // Clearing first makes the field hold "Alexa" rather than "AlexAlexa".
        compose.onNode(hasSetTextAction()).apply { performTextClearance(); performTextInput("Alexa") }
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Save").performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Who is watching?")
        waitFor("Alexa")

        // The renamed profile keeps id 1.
        enter("Alexa", 1)
        compose.runOnIdle { vm.routeActor(ViewerRoute.Profiles(true)) }
        // The remote goes down the editor, which scrolls on a TV window, to Delete.
        repeat(20) { compose.press(KeyEvent.KEYCODE_DPAD_DOWN) }
        // assertIsFocused proves the D-pad presses, not a touch, reached the button.
        compose.onNodeWithText("Delete profile").assertIsFocused().assertIsDisplayed().performClick()
        waitFor("Who is watching?")
        // Only the other two profiles remain, in this order.
        waitUntil { vm.uiState.value.profiles.map { it.name } == listOf("Kids", "Robin") }
        assert(sawRequest("DELETE /api/viewer-x/profiles/1 "))
        assertEquals(0, compose.onAllNodes(hasText("Alexa")).fetchSemanticsNodes().size)
    }
}
