package software.brareza.vxplay

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.viewer.MainViewModel
import app.viewer.ViewerUtils
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Live screen: providers, a provider's sub-categories, then channels with now/next. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun close() = scenario.close()

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /** The stand-in's guide: [names] in turns of [slotMinutes], counted from the epoch. */
    private fun programme(names: List<String>, slotMinutes: Int, ahead: Int = 0): String {
        val slot = System.currentTimeMillis() / 1000 / (slotMinutes * 60L)
        return names[((slot + ahead) % names.size).toInt()]
    }

    private fun viewModel(): MainViewModel {
        lateinit var vm: MainViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        return vm
    }

    /** Signs in, enters Alex, and opens Live as the top bar's Live tab does. */
    private fun openLive() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        compose.waitUntil(10_000) { viewModel().run { authToken != null && !uiState.value.busy } }
        ViewerUtils.openLiveSection(viewModel())
    }

    @Test
    fun providersThenSubCategoriesThenChannelsWithNowAndNextAndBackUpTheLevels() {
        openLive()
        waitFor("Northwind Networks")
        compose.onNodeWithText("Harbor Media").assertExists()
        compose.onNodeWithText("Northwind Networks").performClick()
        waitFor("News")
        compose.onNodeWithText("Sports").assertExists()
        compose.onNodeWithText("News").performClick()
        // City News 24 (30-minute slots) is selected first: its programme now on its card and in
        // the preview, the next one in its guide; World Report (60-minute slots) shows its own.
        val news = listOf("Morning Briefing", "Market Watch", "Headlines", "Weather Desk", "City Talk")
        waitFor(programme(news, 30))
        waitFor(programme(news, 30, ahead = 1))
        val world = listOf("World Today", "Global Business", "Documentary Hour")
        waitFor(programme(world, 60))
        // Another channel becomes the selection: its preview plays and its own guide shows.
        compose.onNodeWithText(programme(world, 60)).performClick()
        compose.waitUntil(10_000) { panel.panel.requests.any { "play/live/302" in it } }
        waitFor(programme(world, 60, ahead = 1))
        compose.onAllNodesWithText("Back").onFirst().performClick()
        waitFor("Sports")
        compose.onAllNodesWithText("Back").onFirst().performClick()
        waitFor("Harbor Media")
    }
}
