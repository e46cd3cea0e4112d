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

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    private fun searches() = panel.panel.requests.filter { it.startsWith("GET /api/viewer-x/search") }

    private fun openSearch() {
        waitFor("Access code")
        compose.onNodeWithText("Code").performTextInput("246810")
        compose.onNodeWithText("Sign in").performClick()
        waitFor("Alex")
        compose.onNodeWithText("Alex").performClick()
        waitFor("Recommended for you")
        compose.onNode(hasContentDescription("Search")).performClick()
        compose.waitUntilAtLeastOneExists(hasSetTextAction(), 10_000)
    }

    @Test
    fun typingATitleShowsItsMovieSeriesAndChannel() {
        openSearch()
        compose.onNode(hasSetTextAction()).performTextInput("harbor")
        waitFor("Iron Harbor")
        compose.onNodeWithText("Harbor Lights").assertExists()
        // the three groups are searched apart
        assertEquals(setOf("live", "vod", "series"), searches().map { it.substringAfter("type=").substringBefore('&') }.toSet())

        compose.onNode(hasSetTextAction()).performTextReplacement("News")
        waitFor("City News 24")
        compose.onNodeWithText("Iron Harbor").assertDoesNotExist()

        // Back clears the search and returns home
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Recommended for you")
    }

    @Test
    fun fewerThanThreeCharactersSearchNothing() {
        openSearch()
        compose.onNode(hasSetTextAction()).performTextInput(" ha ")
        Thread.sleep(600)
        compose.waitForIdle()
        assertTrue(searches().isEmpty())
        // the third character starts the search
        compose.onNode(hasSetTextAction()).performTextReplacement("har")
        compose.waitUntil(10_000) { searches().isNotEmpty() }
    }
}
