package software.brareza.vxplay

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.requestFocus
import androidx.lifecycle.ViewModelProvider
import app.viewer.ContentType
import app.viewer.MainViewModel
import app.viewer.toggleFavorite
import app.zentevel.ZenteVelService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

@OptIn(ExperimentalTestApi::class)
// a TV screen (1080p at xhdpi), where the whole home fits
@Config(qualifiers = "w960dp-h540dp-land")
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Order 0 wraps the Compose rule, so the panel is running before MainActivity launches.
     */
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val host = BuildConfig.DEFAULT_HOST
    /**
     * A getter, so every use reads the view-model of the activity that is current.
     */
    private val vm get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun enterAlex() {
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        waitFor("Recommended for you")
    }

    /** The profile menu's "Switch profile", from Alex's home to the profile list. */
    private fun switchProfile() {
        // Only the clickable "Alex" is taken: the profile button in the top bar.
        compose.onNode(hasText("Alex") and hasClickAction()).performClick()
        compose.onNodeWithText("Switch profile").performClick()
        waitFor("Who is watching?")
    }

    private fun requests(prefix: String) = panel.panel.requests.filter { it.startsWith(prefix) }

    /** Movie 101 half watched by Alex, through the panel, before the app enters the profile. */
    private fun seedProgress() = runBlocking {
        val service = ZenteVelService()
        // The code login gives the line's token. Entering profile 1 gives the profile's token, and
        // progress is written with that one.
        val line = service.codeLogin(host, "246810", "dev", "TV", null, null).authToken
        val profile = service.enterProfile(host, line, 1).authToken
        service.updateProgress(host, profile, "movie", 101, 600, 6000, false, null, null, null)
    }

    private fun removeFirstContinueItem(title: String) {
        val poster = compose.onAllNodes(hasContentDescription(title) and hasClickAction())[0]
        // Key events go to the focused node, so the poster takes focus first.
        poster.requestFocus()
        // Holding OK on a Continue watching poster asks whether to remove it.
        poster.performKeyInput { keyDown(Key.DirectionCenter) }
        // Advancing the main clock 1 s between key down and key up turns the press into a hold.
        compose.mainClock.advanceTimeBy(1_000)
        poster.performKeyInput { keyUp(Key.DirectionCenter) }
        waitFor("Cancel")
        compose.onNodeWithText("Remove").performClick()
        // The dialog is gone only once the removal has been answered.
        compose.waitUntilDoesNotExist(hasText("Cancel"), 10_000)
    }

    @Test
    fun homeShowsTheHeroAndTheRailsAndKidsGetNoTabs() {
        enterAlex()
        waitFor("The Quiet Orchard")
        compose.onNodeWithText("Movies").assertExists()
        compose.onNodeWithText("Live").assertExists()
        compose.onAllNodes(hasContentDescription("Harbor Lights") and hasClickAction())[0].assertExists()
        // the hero's details come from the panel
        compose.waitUntil(10_000) { requests("GET /api/viewer-x/content/movie/103").isNotEmpty() }

        switchProfile()
        // a kids profile's home: the panel's kids rail, no section tabs
        compose.onNodeWithText("Kids").performClick()
        waitFor("Last added")
        compose.onNodeWithText("Movies").assertDoesNotExist()
        compose.onNodeWithText("Live").assertDoesNotExist()
        // a category rail's "View all" grid goes back to the home it was opened from
        compose.onNode(hasText("View all") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Latest")
        compose.onNodeWithText("Back").performClick()
        waitFor("Last added")
        assertEquals(ContentType.Home, vm.uiState.value.screen)
    }

    @Test
    fun favouriteOnAndOffReachesThePanel() {
        enterAlex()
        val featured = vm.uiState.value.home!!.featured!!
        // toggleFavorite runs on the main thread, as it would from a click.
        compose.runOnUiThread { vm.toggleFavorite(featured) }
        waitFor("Favorites")
        compose.waitUntil(10_000) { requests("POST /api/viewer-x/favorites").isNotEmpty() }

        // single(): the favourite just added is the only one.
        compose.runOnUiThread { vm.toggleFavorite(vm.uiState.value.favorites.single()) }
        compose.waitUntilDoesNotExist(hasText("Favorites"), 10_000)
        compose.waitUntil(10_000) { requests("DELETE /api/viewer-x/favorites/movie/103").isNotEmpty() }

        // the panel refuses a title it doesn't know: the flag goes back, with a message
        compose.runOnUiThread { vm.toggleFavorite(ZenteVelCatalogItem(id = 999, type = "movie", title = "Nowhere")) }
        waitFor("Unable to update favorites for this item.")
        assertTrue(vm.uiState.value.favorites.isEmpty())
    }

    @Test
    fun removedContinueItemIsGoneAfterHomeReloads() {
        seedProgress()
        enterAlex()
        waitFor("Continue watching")
        removeFirstContinueItem("Iron Harbor")
        waitFor("Removed from Continue watching.")
        assertTrue(requests("DELETE /api/viewer-x/progress/movie/101").isNotEmpty())

        switchProfile()
        compose.onNodeWithText("Alex").performClick()
        waitFor("Recommended for you")
        compose.onNodeWithText("Continue watching").assertDoesNotExist()
    }

    @Test
    fun removalThePanelDoesNotTakeIsUndone() {
        seedProgress()
        enterAlex()
        waitFor("Continue watching")
        // With the panel stopped, the DELETE for the removal fails.
        panel.panel.stop()
        removeFirstContinueItem("Iron Harbor")
        // The success message starts with "Removed". A null message compares as not false and
        // keeps the wait going, so this waits for a failure message.
        compose.waitUntil(10_000) { vm.uiState.value.errorMessage?.startsWith("Removed") == false }
        compose.onNodeWithText("Continue watching").assertExists()
    }
}
