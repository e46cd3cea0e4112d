/*
 * Opens the movie, series and person pages from Home's posters and checks what they show and where
 * Back leads. Each call to open launches its own activity and records it, so teardown can close
 * every one. The last recorded scenario is the one in use, and tests send Back through its
 * dispatcher as a remote would. Screen changes are read from the view model's state, and playback
 * requests from the test panel's request log.
 */
package software.brareza.vxplay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.viewer.ContentType
import app.viewer.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The movie, series and person pages, opened from Home's posters. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class DetailTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Every launch is kept so teardown can close them all; the last one is the activity the
     * current test drives.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun closeActivities() = scenarios.forEach { it.close() }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /** Signs in, enters Alex and opens [title] from its poster on Home. */
    private fun open(title: String): MainViewModel {
        val scenario = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        lateinit var vm: MainViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        // A poster is matched by its description plus a click action. The same title can appear in
        // several rails, so the first match is used.
        val poster = hasContentDescription(title) and hasClickAction()
        compose.waitUntilAtLeastOneExists(poster, 10_000)
        compose.onAllNodes(poster)[0].performClick()
        return vm
    }

    @Test
    fun movieDetailShowsTheCastSaysWhenThereIsNoTrailerAndGoesBack() {
        val vm = open("Last Signal")
        waitFor("Ines Calder")
        compose.onNodeWithText("Colonel Vance").assertExists()
        compose.onNodeWithText("Hugo Brandt").assertExists()
        compose.onNodeWithText("Trailer").performClick()
        // The test expects Last Signal to have no trailer, so the button answers with this
        // message.
        waitFor("Trailer unavailable for this title.")
        compose.onNodeWithContentDescription("Back").performClick()
        // The top bar's Back arrow returns to the screen the detail was opened from, here Home.
        compose.waitUntil(5_000) { vm.uiState.value.screen == ContentType.Home }
    }

    @Test
    fun seriesShowsItsSeasonsSwitchesSeasonAndPlaysAnEpisode() {
        val vm = open("Harbor Lights")
        waitFor("S2")
        // Each episode button says which episode it plays.
        waitFor("Episode 4")
        compose.onNodeWithText("S2").performClick()
        // Episode 4 disappearing shows that season 2's list has replaced season 1's, which has at
        // least four episodes.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Episode 4").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Episode 3").assertExists()
        assertEquals(2, vm.uiState.value.seriesDetail.selectedSeason)
        // The last episode of season 2 is not out yet: it carries no playback, so it is asked for.
        compose.onNodeWithText("Episode 3").performClick()
        waitFor("Episode not available yet.")
        // The click asks the panel for the episode's playback with a GET, and the answer brings
        // the message above.
        assertTrue(panel.panel.requests.any { it.startsWith("GET ") && "/play/episode/201203" in it })
        // Episode 1 of season 2 plays: the player's URL ends in that episode's media file.
        compose.onNodeWithText("Episode 1").performClick()
        compose.waitUntil(5_000) { vm.uiState.value.screen == ContentType.Player }
        assertTrue(vm.uiState.value.playerState.playbackUrl.endsWith("/media/episode/201201.wav"))
    }

    @Test
    fun castCardOpensThePersonsTitlesEachOpeningItsDetail() {
        val vm = open("Iron Harbor")
        waitFor("Mara Quill")
        // The cast card opens the person page, which lists the person's titles as posters.
        compose.onNodeWithText("Mara Quill").performClick()
        val orchard = hasContentDescription("The Quiet Orchard") and hasClickAction()
        compose.waitUntilAtLeastOneExists(orchard, 10_000)
        // the person's series: the remote's Back returns here, as the series page's back arrow does
        compose.onNode(hasContentDescription("Harbor Lights") and hasClickAction()).performClick()
        waitFor("S2")
        // Back from the series page returns to the person page, not to Home.
        scenarios.last().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntilAtLeastOneExists(orchard, 10_000)
        assertEquals(ContentType.Actor, vm.uiState.value.screen)
        compose.onNode(orchard).performClick()
        waitFor("June Okafor")
        // the remote's Back, as the activity's dispatcher gets it
        scenarios.last().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntilAtLeastOneExists(orchard, 10_000)
        assertEquals(ContentType.Actor, vm.uiState.value.screen)
        // Back again: the page of the title that the person page was opened from.
        scenarios.last().onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Trailer marks a detail page, and the title shows it is Iron Harbor, the page the person
        // page was opened from.
        waitFor("Trailer")
        assertEquals("Iron Harbor", vm.uiState.value.detailState.item?.title)
    }
}
