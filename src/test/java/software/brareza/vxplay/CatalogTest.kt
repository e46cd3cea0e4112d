/*
 * Drives the Movies tab and a category's grid end to end against the test panel, which setup
 * restarts on a seed with extra comedies. The panel rule runs before the Compose rule, and setup
 * rewrites the seed before any activity starts. Each test launches its activity through
 * openMovies, and teardown closes that scenario, so every test must call openMovies. Checks read
 * the screen and the view model's state, and some read the request lines the panel logged.
 */
package software.brareza.vxplay

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.viewer.ContentType
import app.viewer.MainViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.panel.PanelStandIn
import java.io.File

/** The Movies tab and a category's grid, on a seed with 34 more comedies (36: two pages of 32). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class CatalogTest {
    /**
     * Order 0 starts the test panel before the Compose rule and before any activity talks to it.
     */
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun moreComedies() {
        // Reads the seed so that only its movies array changes; the rest of the panel's data stays
        // as the file has it.
        val seed = JsonParser.parseString(File("stubs/panel/panel-seed.json").readText()).asJsonObject
        val movies = seed.getAsJsonArray("movies")
        // Adds ids 901 to 934 to category 13. With the seed's two comedies that makes 36: a first
        // page of 32 and a second page of 4.
        for (i in 1..34) {
            movies.add(JsonObject().apply {
                addProperty("id", 900 + i)
                // Zero padding keeps alphabetical order equal to number order. Under A-Z, Comedy
                // Extra 01 therefore sorts first, ahead of Double Booked and Robot Garden.
                addProperty("title", "Comedy Extra %02d".format(i))
                add("categoryIds", JsonArray().apply { add(13) })
                // The default order is expected to put these after the seed's comedies: Robot
                // Garden is on the first page, while Comedy Extra 01 is reached only after Load
                // more.
                addProperty("addedAt", "2020-01-01")
            })
        }
        val file = File.createTempFile("panel-seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        // The new panel takes the old one's port, so anything already pointed at that port reaches
        // the new seed. The old panel is stopped first to free the port.
        val port = panel.panel.port
        panel.panel.stop()
        panel.panel = PanelStandIn(file).start(port)
    }

    @After
    fun close() = scenario.close()

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /** Signs in as Alex and opens Movies from the home's top bar. */
    private fun openMovies(): MainViewModel {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        lateinit var vm: MainViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        // Waits for Home to finish loading, so the Movies click lands on a settled screen and not
        // on one that is still busy.
        compose.waitUntil(10_000) { vm.uiState.value.screen == ContentType.Home && !vm.uiState.value.busy }
        compose.onNodeWithText("Movies").performClick()
        return vm
    }

    /** Scrolls the screen's vertical list or grid (not a row) to [text]. */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        .performScrollToNode(hasText(text))

    @Test
    fun moviesShowsLatestAndCategoryRows() {
        openMovies()
        waitFor("Last added")
        waitFor("The Quiet Orchard")
        scrollTo("Family")
        waitFor("Moon Bakery")
        scrollTo("Comedy")
        waitFor("Double Booked")
        // Each category row asks for its own first page of 12; this checks category 14's request.
        compose.waitUntil(10_000) { panel.panel.requests.any { "catalog/vod?categoryId=14" in it && "page=1" in it && "perPage=12" in it } }
    }

    @Test
    fun categoryGridPagesInMoreAndResorts() {
        val vm = openMovies()
        waitFor("Categories")
        compose.onNodeWithText("Categories").performClick()
        // Matching inside the dialog keeps the click off any other Comedy text on the screen
        // behind it.
        compose.onNode(hasText("Comedy") and hasAnyAncestor(isDialog())).performClick()
        waitFor("Robot Garden")
        // Only the first page is in: 32 of the 36 comedies.
        assertEquals(32, vm.uiState.value.categoryCatalog.items.size)
        scrollTo("Load more")
        compose.onNodeWithText("Load more").performClick()
        // The second page brings the remaining 4, making 36.
        compose.waitUntil(10_000) { vm.uiState.value.categoryCatalog.items.size == 36 }
        scrollTo("Comedy Extra 01")
        // The last page is in: no more pages to ask for.
        compose.onNodeWithText("Load more").assertDoesNotExist()
        // A new sort starts over from page 1. The grid drops back to 32 items, with the A-Z
        // order's first title on top.
        compose.onNodeWithText("A-Z").performClick()
        compose.waitUntil(10_000) { vm.uiState.value.categoryCatalog.items.firstOrNull()?.title == "Comedy Extra 01" }
        assertEquals(32, vm.uiState.value.categoryCatalog.items.size)
        assertTrue(panel.panel.requests.any { "categoryId=13" in it && "sort=alpha" in it && "page=1" in it })
        compose.onNodeWithText("Back").performClick()
        // Back leaves the grid for the Movies tab, whose Last added row shows again.
        waitFor("Last added")
    }
}
