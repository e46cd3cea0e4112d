/*
 * Tests sign-in through MainActivity against the panel: by access code, by username and password,
 * a wrong or blank code, restoring a saved session and a session ended on the server. Every
 * launched scenario is kept and closed after the test. ProviderSessionStore is read and written
 * directly to check what the app saved or to seed a session before the launch. Two tests act
 * outside the UI: one gets a token from ZenteVelService before the start, and one logs out through
 * the API so the app's token stops working while its screen still shows.
 */
package software.brareza.vxplay

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.session.ProviderSessionStore
import app.viewer.DetailRefresher
import app.viewer.LogoutSession
import app.viewer.MainViewModel
import app.zentevel.ZenteVelService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val host = BuildConfig.DEFAULT_HOST
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * Each launch is recorded so closeActivities can close it, including relaunches within a test.
     */
    private fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun signInWithCode(code: String) {
        waitFor("Access code")
        compose.onNodeWithText("Code").performTextInput(code)
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test
    fun accessCodeSignsInSavesTheSessionAndListsProfiles() {
        start()
        signInWithCode("246810")
        waitFor("Robin")
        compose.onNodeWithText("Alex").assertExists()
        // The saved session's host is the host the app signed in to.
        org.junit.Assert.assertEquals(host, ProviderSessionStore(app).loadLineSession()?.host)
    }

    @Test
    fun credentialsSignIn() {
        start()
        waitFor("Access code")
        compose.onNodeWithText("Use username and password").performClick()
        compose.onNodeWithText("Username").performTextInput("demo")
        compose.onNodeWithText("Password").performTextInput("demo-pass")
        compose.onNodeWithText("Sign in").performClick()
        waitFor("Alex")
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndBlankCodeIsRefusedLocally() {
        start()
        waitFor("Access code")
        // The code field is still empty when Sign in is pressed.
        compose.onNodeWithText("Sign in").performClick()
        waitFor("Enter the Viewer-X access code.")
        signInWithCode("000000")
        waitFor("Invalid access code.")
        // A refused code saves no session.
        assertNull(ProviderSessionStore(app).loadLineSession())
    }

    @Test
    fun savedSessionIsRestoredAtStartAndLogoutForgetsIt() {
        val token = runBlocking { ZenteVelService().codeLogin(host, "246810", "dev", "TV", null, null).authToken }
        // Saved before the launch, so the start restores it and shows the profiles with no
        // sign-in.
        ProviderSessionStore(app).saveLineSession(host, token, null)
        val scenario = start()
        waitFor("Robin")

        scenario.onActivity { activity ->
            val vm = ViewModelProvider(activity)[MainViewModel::class.java]
            // Runs on the main thread inside onActivity, blocking until the logout ends.
            runBlocking { LogoutSession(vm, vm.sessionToken, host).run() }
        }
        waitFor("Access code")
        assertNull(ProviderSessionStore(app).loadLineSession())
        scenario.close()
        // A new launch after logout must show sign-in, since nothing remains to restore.
        start()
        waitFor("Access code")
    }

    @Test
    fun endedSessionSendsBackToSignIn() {
        val scenario = start()
        signInWithCode("246810")
        waitFor("Alex")
        scenario.onActivity { activity ->
            val vm = ViewModelProvider(activity)[MainViewModel::class.java]
            // Logs out on the server with the app's own token, so the app still holds a token the
            // server no longer accepts.
            runBlocking { DetailRefresher.createApi(host).logout(ZenteVelService.bearerHeader(vm.sessionToken!!)) }
        }
        compose.onNodeWithText("Alex").performClick()
        // The next action that reaches the server reports the ended session and returns to
        // sign-in.
        waitFor("Session expired. Sign in again.")
        waitFor("Access code")
    }
}
