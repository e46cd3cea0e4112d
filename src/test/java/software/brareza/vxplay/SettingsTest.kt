/*
 * Each test launches MainActivity through start(), which returns that activity's MainViewModel,
 * and every launched scenario is closed after the test. signInToSettings chains start, the code
 * sign-in, entering Alex and openSettings. The first test later launches a second activity without
 * signing in, so it depends on what the first run saved: the session, the refresh intervals and
 * the auto-install choice. Assertions read screen text, view-model state, files in the app's
 * external "updates" folder and Robolectric shadows for started intents, toasts and the install
 * permission. Some steps set view-model members or run update steps directly to reach a state
 * without the UI.
 */
package software.brareza.vxplay

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.viewer.MainViewModel
import app.viewer.RefreshSettingsState
import app.viewer.UpdateCheckCoroutine2
import app.viewer.UpdateDownloadMainStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Settings through MainActivity against the stand-in, opened from Alex's home. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A list, since one test launches two activities; the first is taken out when it is closed
     * early, so it is not closed twice.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun start(): MainViewModel {
        val scenario = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
        lateinit var vm: MainViewModel
        // onActivity runs the block before returning, so vm is assigned by the time it is
        // returned.
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        return vm
    }

    /** Alex's home, then the profile menu's "Settings". */
    private fun openSettings() {
        waitFor("Recommended for you")
        // Requiring a click action picks Alex's clickable profile entry rather than any other text
        // "Alex".
        compose.onNode(hasText("Alex") and hasClickAction()).performClick()
        compose.onNodeWithText("Settings").performClick()
        // This heading marks the settings page as shown.
        waitFor("Content refresh")
    }

    private fun signInToSettings(): MainViewModel {
        val vm = start()
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        openSettings()
        return vm
    }

    @Test
    fun refreshReloadsHomeChoicesAreKeptForTheNextStartAndLogoutReturnsToSignIn() {
        val first = signInToSettings()
        waitFor("Config cfg-1")
        // Clearing home first means the wait below passes only if the refresh loads it again.
        first.uiState.update { it.copy(home = null) }
        compose.onNodeWithText("Refresh content").performScrollTo().performClick()
        compose.waitUntil(10_000) { first.uiState.value.home != null }
        compose.onNodeWithText("Install updates automatically", substring = true).performScrollTo().performClick()
        compose.onNodeWithText("6 h").performScrollTo().performClick()
        compose.onNodeWithText("15 min").performScrollTo().performClick()
        // A catalogue loaded longer ago than the chosen interval reloads when its tab opens.
        first.lastContentRefresh -= 7 * 3_600_000L
        // The count before the tab opens, so the wait below needs at least one new categories/vod
        // request.
        val loads = panel.panel.requests.count { "categories/vod" in it }
        compose.onNodeWithText("Back").performClick()
        compose.onNodeWithText("Movies").performClick()
        compose.waitUntil(10_000) { compose.runOnIdle { panel.panel.requests.count { "categories/vod" in it } > loads } }
        // Closes and removes the first activity, so the next start reads only what was saved.
        scenarios.removeAt(0).close()

        // Set before the launch so the start's own update check finds no install permission.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val vm = start()
        openSettings()
        // 6 h is 360 minutes, so the choices are restored as (360, 15).
        assertEquals(RefreshSettingsState(360, 15), vm.uiState.value.refreshSettings)
        assertTrue(vm.uiState.value.autoInstallUpdates)
        compose.onNodeWithText("6 h").assertIsSelected()
        // The start's restore has finished before the logout.
        compose.waitUntil(10_000) { !vm.uiState.value.busy }
        // With auto-install on and no install permission, the start's check downloads the found build and shows the unknown-sources hint.
        compose.waitUntil(10_000) { vm.updateJob?.isCompleted == true }
        // Exactly one toast: the unknown-sources hint.
        assertEquals(1, ShadowToast.shownToastCount())
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitFor("Access code")
        // The entered profile's token goes with the session.
        assertNull(vm.authToken)
    }

    @Test
    fun checkFindsTheNewerReleaseAndInstallNeedsThePermissionThenOpensTheFile() {
        signInToSettings()
        compose.onNodeWithText("Check updates").performScrollTo().performClick()
        waitFor("Update available")
        // The found release shows its version name with the code 370.
        compose.onNodeWithText("Latest 1.3.0 (370)").assertExists()

        compose.onNodeWithText("Update").performScrollTo().performClick()
        waitFor("Downloaded")
        // The preparing text must be gone once the download ends.
        compose.onNodeWithText("Preparing update download").assertDoesNotExist()
        // The file is saved as update-<version>.apk, here update-1.3.0.apk.
        val apk = File(app.getExternalFilesDir("updates"), "update-1.3.0.apk")
        assertTrue(apk.isFile)
        val shadowApp = shadowOf(app)
        // Drains every activity started so far, so the next read returns only what Install starts.
        while (shadowApp.nextStartedActivity != null) Unit

        // Without the permission: the system's unknown-sources page for this app.
        compose.onNodeWithText("Install").performClick()
        val settings = shadowApp.nextStartedActivity
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.action)
        // The settings page is opened for this app's package.
        assertEquals("package:" + app.packageName, settings.dataString)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.onNodeWithText("Install").performClick()
        val install = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent points through the app's FileProvider at the downloaded file.
        assertEquals("software.brareza.vxplay.fileprovider", install.data?.authority)
        assertTrue(install.dataString!!.endsWith("/update-1.3.0.apk"))

        // With the panel gone, the check ends with its error.
        panel.panel.stop()
        compose.onNodeWithText("Check updates").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("Failed to connect", substring = true), 10_000)
        // The progress text is cleared when the check fails.
        compose.onNodeWithText("Checking remote manifest...").assertDoesNotExist()
    }

    @Test
    fun silentCheckKeepsTheFoundBuildAndAutoInstallSavesItUnderItsName() {
        val vm = signInToSettings()
        compose.onNodeWithText("Install updates automatically", substring = true).performScrollTo().performClick()
        // Runs the check on IO inside the view model's scope, without the Check updates button.
        vm.viewModelScope.launch(Dispatchers.IO) { UpdateCheckCoroutine2(vm, vm.sessionToken!!).invoke(this) }
        compose.waitUntil(10_000) { vm.pendingUpdateDownload != null }
        assertTrue(vm.pendingUpdateDownload!!.downloadUrl.startsWith("/updates/download/"))
        // The kept payload is the same 1.3.0 release, version code 370.
        assertEquals(370, vm.uiState.value.updatePanel.payload?.latest?.versionCode)
        waitFor("Downloaded")
        assertTrue(File(app.getExternalFilesDir("updates"), "update-1.3.0.apk").isFile)

        // The kept link is for one download: a second auto-install fails, says so and leaves no running download.
        vm.viewModelScope.launch(Dispatchers.IO) { UpdateDownloadMainStep(vm).invoke(this) }
        // Polls for the exact message with the 404 status.
        compose.waitUntil(10_000) { vm.uiState.value.errorMessage == "Update download failed with HTTP 404" }
        assertFalse(vm.uiState.value.updateDownload.running)
    }
}
