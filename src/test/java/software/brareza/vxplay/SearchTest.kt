/*
 * Tests search from Alex's home in a 960×540 dp landscape window, where createAndroidComposeRule
 * launches MainActivity once the panel is up. openSearch signs in, enters Alex, waits for the home
 * screen and opens the search field. Each test then types into that one editable node and checks
 * both the results on screen and the search requests the panel recorded.
 */
package software.brareza.vxplay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.viewer.ContentType
import app.viewer.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@Config(qualifiers = "w960dp-h540dp-land")
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Looked up from the activity each time; while the activity lives the provider returns the
     * same view model.
     */
    private val vm get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /**
     * Matches every search request whatever its query string.
     */
    private fun searches() = panel.panel.requests.filter { it.startsWith("GET /api/viewer-x/search") }

    private fun openSearch() {
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        waitFor("Recommended for you")
        compose.onNode(hasContentDescription("Search")).performClick()
        compose.waitUntilAtLeastOneExists(hasSetTextAction(), 10_000)
    }

    @Test
    fun typingATitleShowsItsMovieSeriesAndChannel() {
        openSearch()
        compose.onNode(hasSetTextAction()).performTextInput("News")
        waitFor("City News 24")
        // the channel's programmes say "... on City News 24." in the guide the search fetched for it
        waitFor("Programmes")
        // the three groups are searched apart
        assertEquals(setOf("live", "vod", "series"), searches().map { it.substringAfter("type=").substringBefore('&') }.toSet())

        // Replacement swaps the whole text, so the query is "harbor", not "Newsharbor".
        compose.onNode(hasSetTextAction()).performTextReplacement("harbor")
        waitFor("Iron Harbor")
        compose.onNodeWithText("Harbor Lights").assertExists()
        // Results of the old query must be gone.
        compose.onNodeWithText("City News 24").assertDoesNotExist()

        // a movie opens its page, which leads back to the search
        compose.onNodeWithText("Iron Harbor").performClick()
        compose.waitUntil(10_000) { vm.uiState.value.screen == ContentType.Detail }
        // The detail page records Search as the screen it returns to.
        assertEquals(ContentType.Search, vm.uiState.value.detailState.returnScreen)
    }

    @Test
    fun fewerThanThreeCharactersSearchNothing() {
        openSearch()
        // Four characters with the spaces, two without; the test expects no request, so the spaces
        // do not count.
        compose.onNode(hasSetTextAction()).performTextInput(" ha ")
        // Real time passes, so a search sent after a delay would be recorded before the empty
        // check.
        Thread.sleep(600)
        compose.waitForIdle()
        assertTrue(searches().isEmpty())
        // the third character starts the search
        compose.onNode(hasSetTextAction()).performTextReplacement("har")
        compose.waitUntil(10_000) { searches().isNotEmpty() }

        // Back clears the search and returns home
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Recommended for you")
        // Going back leaves the query empty.
        assertEquals("", vm.uiState.value.searchState.query)
    }
}
