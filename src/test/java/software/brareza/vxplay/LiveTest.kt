/*
 * Walks the Live screen's three levels and checks each channel's now and next programmes.
 * programme computes the expected titles from the clock, the same way the test panel's guide is
 * built, so tests can name them. openLive signs in as Alex and opens Live straight through the
 * view model. openNews goes further: it reaches the News channels with City News 24 selected and
 * its preview loaded. From there the tests cover switching profile, full-screen live play with
 * casting and guide switching, and replays of ended programmes.
 */
package software.brareza.vxplay

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.viewer.ContentType
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import app.viewer.MainViewModel
import app.viewer.PlaybackMode
import app.viewer.ViewerUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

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
        // Counts whole slots since the epoch. For example, 3,600 seconds past the epoch with
        // 30-minute slots gives slot 2; with five names, ahead 0 picks names[2] and ahead 1 picks
        // names[3].
        val slot = System.currentTimeMillis() / 1000 / (slotMinutes * 60L)
        // ahead counts slots forward, so 1 gives the next programme; the modulo wraps around the
        // list.
        return names[((slot + ahead) % names.size).toInt()]
    }

    private fun viewModel(): MainViewModel {
        lateinit var vm: MainViewModel
        // Read afresh on every call, from the activity on the main thread.
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        return vm
    }

    /** Signs in, enters Alex, and opens Live as the top bar's Live tab does. */
    private fun openLive() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.signInWithCode()
        compose.onNodeWithText("Alex").performClick()
        // Waits for the profile's token and for loading to end, so Live opens with a signed-in
        // profile and no load in flight.
        compose.waitUntil(10_000) { viewModel().run { authToken != null && !uiState.value.busy } }
        // Acts on the view model directly, so no tab has to be found on screen.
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
        // The new preview shows up as a play request for channel 302 in the panel's log.
        compose.waitUntil(10_000) { panel.panel.requests.any { "play/live/302" in it } }
        waitFor(programme(world, 60, ahead = 1))
        // Several Back buttons can be on screen. The first one steps up one level, from channels
        // to sub-categories.
        compose.onAllNodesWithText("Back").onFirst().performClick()
        waitFor("Sports")
        // The second Back steps up from sub-categories to the providers.
        compose.onAllNodesWithText("Back").onFirst().performClick()
        waitFor("Harbor Media")
    }

    /**
     * City News 24's programmes in guide order; programme picks from them by 30-minute slot.
     */
    private val news = listOf("Morning Briefing", "Market Watch", "Headlines", "Weather Desk", "City Talk")

    /** Live, Northwind Networks, News: City News 24 selected with its preview and guide. */
    private fun openNews() {
        openLive()
        waitFor("Northwind Networks")
        compose.onNodeWithText("Northwind Networks").performClick()
        waitFor("News")
        compose.onNodeWithText("News").performClick()
        // The next programme shows only in the selected channel's guide, so its presence means the
        // guide has loaded.
        waitFor(programme(news, 30, ahead = 1))
        // A non-null preview means City News 24's stream is set up before the test goes on.
        compose.waitUntil(10_000) { viewModel().uiState.value.liveState.previewPlayback != null }
    }

    @Test
    fun anotherProfileLoadsItsOwnChannelsNotThoseOfTheProfileBefore() {
        openNews()
        ViewerUtils.openProfilesSection(viewModel())
        compose.onNodeWithText("Robin").performClick()
        // Robin's profile asks for a PIN, which is typed into the one text field.
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        compose.onNodeWithText("Enter").performClick()
        compose.waitUntil(10_000) { viewModel().uiState.value.run { currentProfile?.name == "Robin" && !busy } }
        ViewerUtils.openLiveSection(viewModel())
        // The token is read after the switch, so it is Robin's; the providers request must carry
        // it and not Alex's.
        val token = viewModel().authToken!!
        compose.waitUntil(10_000) { panel.panel.requests.any { "view=providers" in it && token in it } }
        waitFor("Harbor Media")
    }

    @Test
    fun theSelectedChannelPlaysFullScreenAndItsGuideSwitchesChannel() {
        openNews()
        // The selected channel, chosen again, plays full screen, live.
        compose.onAllNodesWithText(programme(news, 30)).onFirst().performClick()
        // Channel 301 is City News 24, the channel that was selected.
        compose.waitUntil(10_000) { viewModel().uiState.value.run { screen == ContentType.Player && playerState.selectedLiveChannelId == 301 } }
        assertEquals(PlaybackMode.Live, viewModel().uiState.value.playerState.mode)
        // A cast session started now takes the channel as a live stream.
        compose.waitForIdle()
        // The session started here is expected to take over the playing item. The finally block
        // ends it even when reading the loaded request throws.
        val sessions = CastContext.getSharedInstance(ApplicationProvider.getApplicationContext()).sessionManager
        val info = try {
            compose.runOnUiThread { sessions.startStandInSession() }.remoteMediaClient.loadedRequest!!.mediaInfo!!
        } finally {
            compose.runOnUiThread { sessions.endCurrentSession(true) }
        }
        // A channel goes to the cast device as a live stream, titled with the channel's name and
        // not the programme's.
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, info.streamType)
        assertEquals("City News 24", info.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // RIGHT then OK on the live control row opens the guide; DOWN and OK switch to the next channel.
        compose.press(NativeKeyEvent.KEYCODE_DPAD_RIGHT)
        compose.press(NativeKeyEvent.KEYCODE_DPAD_CENTER)
        // This hint line shows that the guide is open.
        waitFor("UP/DOWN browse • OK switch • LEFT close")
        compose.press(NativeKeyEvent.KEYCODE_DPAD_DOWN)
        compose.press(NativeKeyEvent.KEYCODE_DPAD_CENTER)
        // The switch shows up in state as channel 302 and as a Channel switched notice, and the
        // title becomes that channel's name.
        compose.waitUntil(10_000) { viewModel().uiState.value.playerState.selectedLiveChannelId == 302 }
        waitFor("Channel switched")
        assertEquals("World Report", viewModel().uiState.value.playerState.title)
    }

    @Test
    fun anEndedProgrammeWithReplayPlaysItsRecordingOneWithoutSaysSo() {
        openNews()
        // Formats chip times in the device's zone, as the guide shows them.
        val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
        /** The guide's chip of the stand-in's slot [slotNo] of [minutes]. */
        fun chip(slotNo: Long, minutes: Int) = (minutes * 60L).let { len ->
            hasClickAction() and hasText("${hhmm.format(Instant.ofEpochSecond(slotNo * len))} - ${hhmm.format(Instant.ofEpochSecond((slotNo + 1) * len))}")
        }
        // The guide is the index-scrollable list whose items contain " - ", the separator in each
        // chip's time range.
        val guide = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(" - ", substring = true)))
        // The guide shows the batch's now/next until the channel's whole guide has come.
        fun scrollGuideTo(chip: SemanticsMatcher) = compose.waitUntil(10_000) { runCatching { guide.performScrollToNode(chip) }.isSuccess }

        // World Report keeps no recordings: an ended programme only says so.
        val world = listOf("World Today", "Global Business", "Documentary Hour")
        compose.onNodeWithText(programme(world, 60)).performClick()
        // The hour slot two back from the current one, so its programme has ended. For example,
        // when the current hour starts at 12:00 UTC, its chip reads 10:00 - 11:00.
        val lastHour = System.currentTimeMillis() / 1000 / 3600 - 2
        scrollGuideTo(chip(lastHour, 60))
        // Tapping an ended programme that has no recording leaves playback alone and raises a
        // toast, which is read through Robolectric's shadow.
        compose.onNode(chip(lastHour, 60)).performClick()
        compose.waitForIdle()
        assertEquals("Replay not available for this programme.", ShadowToast.getTextOfLatestToast())

        // City News 24 keeps its ended programmes, except every fourth slot.
        compose.onAllNodesWithText(programme(news, 30)).onFirst().performClick()
        // Picks the latest half-hour slot, two to five back, whose number mod 4 is not 3; the
        // panel keeps recordings for those slots. For example, if the current slot is 1001, 999 is
        // skipped (999 mod 4 is 3) and 998 is chosen. Four candidates always hold at least one
        // match.
        val withReplay = (2..5).map { System.currentTimeMillis() / 1000 / 1800 - it }.first { it % 4 != 3L }
        scrollGuideTo(chip(withReplay, 30))
        // Only chips with a recording carry the REPLAY label, so this match also checks that the
        // label shows.
        compose.onNode(chip(withReplay, 30) and hasText("REPLAY")).performClick()
        compose.waitUntil(10_000) { viewModel().uiState.value.playerState.mode == PlaybackMode.Replay }
        // The replay's title is that slot's programme, worked out as programme does: slot 998 mod
        // 5 gives index 3, Weather Desk.
        assertEquals(news[(withReplay % news.size).toInt()], viewModel().uiState.value.playerState.title)
        // The recording is fetched through the guide's playback endpoint.
        assertTrue(panel.panel.requests.any { "/epg/playback" in it })
    }
}
