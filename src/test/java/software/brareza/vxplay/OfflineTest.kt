package software.brareza.vxplay

import android.os.Looper
import android.app.Application
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.offline.OfflineLibrary
import app.viewer.ContentType
import app.viewer.MainViewModel
import app.viewer.StartDownloadAction
import app.viewer.ViewerPlayHelpers.Companion.clearPlayback
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** The first download starts from the detail page's Download button; the refusal cases start it as the button does (StartDownloadAction). */
@OptIn(ExperimentalTestApi::class)
@Config(qualifiers = "w960dp-h540dp-land")
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    /**
     * Order 0 wraps the Compose rule, so the panel is running before MainActivity launches.
     */
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so every use reads the current activity's view-model.
     */
    private val vm get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]
    private val harbor = ZenteVelCatalogItem(id = 101, type = "movie", title = "Iron Harbor")

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun enterAlex() {
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        waitFor("Recommended for you")
    }

    /**
     * Runs on the main thread, as the Download button's action does.
     */
    private fun download(item: ZenteVelCatalogItem) = compose.runOnUiThread { StartDownloadAction(true, item, vm).invoke() }

    /**
     * listFiles gives null when the folder does not exist; orEmpty turns that into an empty list.
     */
    private fun files() = File(app.getExternalFilesDir(null), "offline_vod").listFiles().orEmpty().toList()

    @Test
    fun movieDownloadsShowsInLibraryPlaysFromItsFileAndIsDeleted() {
        enterAlex()
        // The detail page's Download button, as a user reaches it from a Home poster.
        val poster = hasContentDescription(harbor.title) and hasClickAction()
        compose.waitUntilAtLeastOneExists(poster, 10_000)
        // A title can have more than one poster on Home; the first one is used.
        compose.onAllNodes(poster)[0].performClick()
        compose.waitUntilAtLeastOneExists(hasText("Download") and hasClickAction(), 10_000)
        compose.onNode(hasText("Download") and hasClickAction()).performClick()
        waitFor("Saved offline.")
        compose.onNodeWithContentDescription("Back").performClick()
        // single(): exactly one file is written for one download.
        val file = files().single()
        val entry = OfflineLibrary(app).loadEntries().single()
        // The entry ties id "movie_101" to the file that is actually on disk.
        assertEquals("movie_101" to file.name, entry.id to entry.localFileName)
        assertEquals(file.length(), entry.bytes)
        // The media request carries the profile's bearer token.
        assertTrue(file.length() > 0 && panel.panel.requests.any { it.startsWith("GET /media/movie/101.wav auth=Bearer ") })

        // Settings' "Download & offline library", from the profile menu.
        compose.onNode(hasText("Alex") and hasClickAction()).performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Download & offline library").performScrollTo().performClick()
        waitFor("Iron Harbor")
        compose.onNode(hasContentDescription("Play")).performClick()
        compose.waitForIdle()
        val player = vm.uiState.value.playerState
        // Playback uses the local file's URI, not the panel.
        assertEquals(Uri.fromFile(file).toString(), player.playbackUrl)
        // Leaving the player returns to the offline library.
        assertEquals(ContentType.OfflineLibrary, player.returnScreen)

        // Back from the player; a file gone from disk is reported instead of played.
        compose.runOnUiThread { vm.clearPlayback() }
        file.delete()
        compose.onNode(hasContentDescription("Play")).performClick()
        waitFor("Offline file missing. Remove the download and try again.")
        compose.onNode(hasContentDescription("Remove")).performClick()
        waitFor("No offline titles yet. Open a movie detail page and use Download.")
        assertTrue(OfflineLibrary(app).loadEntries().isEmpty())
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Content refresh")
    }

    @Test
    fun secondDownloadIsRefusedWhileOneRunsASavedTitleIsNotDownloadedTwiceAndACancelKeepsNothing() {
        enterAlex()
        // Slowing each media piece keeps the first download running while the second is asked for.
        panel.panel.mediaPieceDelayMs = 100
        download(harbor)
        compose.waitUntil(10_000) { vm.uiState.value.offlineDownload != null }
        download(ZenteVelCatalogItem(id = 102, type = "movie", title = "Last Signal"))
        // The refusal is set on the main thread before runOnUiThread returns, so it can be read
        // straight away.
        assertEquals("A download is already in progress.", vm.uiState.value.errorMessage)
        waitFor("Saved offline.")
        download(harbor)
        waitFor("This title is already downloaded.")
        assertEquals(1, files().size)
        // Neither refused request reached the panel for title 102.
        assertFalse(panel.panel.requests.any { it.contains("/102") })

        // Cancel on the library's progress row: nothing is kept, a new download may start.
        compose.onNode(hasText("Alex") and hasClickAction()).performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Download & offline library").performScrollTo().performClick()
        download(ZenteVelCatalogItem(id = 102, type = "movie", title = "Last Signal"))
        // The download posts to the main thread before it asks for the file: the wait runs the main looper.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); panel.panel.requests.any { "/media/movie/102.wav" in it } }
        compose.onNode(hasText("Cancel") and hasClickAction()).performClick()
        waitFor("Download canceled.")
        // No download is running, and only the first title's file is left.
        assertEquals(null to 1, vm.uiState.value.offlineDownload to files().size)
    }
}
