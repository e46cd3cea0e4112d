/*
 * Plays titles end to end on Robolectric through the app's player. A pass-through decoder handles
 * the test panel's PCM WAV files, and PacedAudioTrack makes audio advance with the shadow clock,
 * so positions move only as step advances time. Tests sign in as Alex, open a title from Home and
 * drive the player with keys and Back. They then check the player found in the view tree, the view
 * model's state, the panel's request log, or Home fetched straight from the panel with the
 * profile's token. Covered are seeking, reloading after a failed stream, progress and resume,
 * episode auto-next, and handing playback to a cast session.
 */
package software.brareza.vxplay

import android.media.AudioTrack
import android.media.MediaFormat
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent as NativeKeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.viewer.ContentType
import app.viewer.MainViewModel
import app.zentevel.ZenteVelService
import java.time.Duration
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** An audio track that plays as Robolectric's clock runs (the stock shadow counts every written frame as played). */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    /**
     * The AudioTrack this shadow stands for; its sample rate turns elapsed time into frames.
     */
    @field:RealObject
    private lateinit var track: AudioTrack
    /**
     * Frames played before the last pause or flush.
     */
    private var playedFrames = 0L
    /**
     * Uptime in milliseconds when playing began, or -1 while paused or never started.
     */
    private var since = -1L

    /**
     * Frames played so far: the banked count plus elapsed time at the sample rate. For example, at
     * 8,000 Hz, 250 ms of playing adds 2,000 frames.
     */
    private fun played() = playedFrames + if (since < 0) 0 else (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000

    @Implementation
    override fun play() {
        super.play()
        // Only a paused track starts the timer, so a second play call keeps the time already run.
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    fun pause() {
        // Banks the frames played so far and stops the clock, so the position holds while paused.
        playedFrames = played()
        since = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        // A flush empties the track, so counting restarts from zero; a playing track also restarts
        // its timer now.
        playedFrames = 0
        if (since >= 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = minOf(super.getPlaybackHeadPosition().toLong(), played()).toInt()
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class], qualifiers = "w1280dp-h720dp-land")
class PlaybackTest {
    @get:Rule(order = 0)
    val panel = PanelRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The app's default host, used by the direct service calls to the panel.
     */
    private val host = BuildConfig.DEFAULT_HOST

    /** The host has no decoders: the stand-in's WAV is raw PCM, which a pass-through decoder hands on. */
    @Before
    fun registerRawDecoder() {
        val name = "test.raw.decoder"
        // Declares a decoder for audio/raw at 8,000 Hz mono, so the player finds a codec for the
        // WAV's PCM.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createAudioFormat("audio/raw", 8000, 1)).build(),
            ).build(),
        )
        // The decoder copies each input buffer to its output unchanged; 4096 is the input and
        // output buffer size it is given.
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
    }

    private fun enterAlex(): MainViewModel {
        compose.waitUntilAtLeastOneExists(hasText("Access code"), 10_000)
        compose.onNodeWithText("Code").performTextInput("246810")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Alex"), 10_000)
        compose.onNodeWithText("Alex").performClick()
        val vm = ViewModelProvider(compose.activity)[MainViewModel::class.java]
        // Home must be loaded and idle before tests open posters on it.
        compose.waitUntil(10_000) { vm.uiState.value.screen == ContentType.Home && !vm.uiState.value.busy }
        return vm
    }

    private fun player(): Player? {
        // Searches the view tree depth-first for the first PlayerView.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Null when no player screen is showing.
        return find(compose.activity.window.decorView)?.player
    }

    /**
     * Steps frames and the clock 10 ms at a time until [condition] holds: the player's clock is
     * Robolectric's, so playback advances only as the test advances it.
     */
    private fun step(condition: () -> Boolean) {
        // 3,000 steps of 10 ms allow up to 30 seconds of clock time before failing.
        repeat(3000) {
            compose.mainClock.advanceTimeByFrame()
            // Runs the main looper's tasks that fall due within 10 ms of shadow time, including
            // the player's main-thread work and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            // A short real sleep gives the player's other threads time to catch up with the
            // advanced clock.
            Thread.sleep(2)
        }
        val p = player()
        // The failure message names the player's state, position and error, showing where playback
        // stopped.
        throw AssertionError("player: state ${p?.playbackState}, at ${p?.currentPosition} ms, error ${p?.playerError}")
    }

    private fun nextEpisodePromptShown() = compose.onAllNodes(hasText("Next episode in", substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * False while no player is on screen.
     */
    private fun waitForPlayer(condition: (Player) -> Boolean) = step { player()?.let(condition) == true }

    /**
     * Sends Back through the activity's dispatcher on the UI thread.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * Fetches Home straight from the panel with the profile's token and returns the
     * continue-watching rail's items, or an empty list when that rail is missing.
     */
    private fun continueWatching(token: String) =
        runBlocking { ZenteVelService().fetchHome(host, token) }.rails.firstOrNull { it.id == "continue-watching" }?.items.orEmpty()

    /** Opens [title] from its poster on Home. */
    private fun openFromHome(title: String) {
        val poster = hasContentDescription(title) and hasClickAction()
        compose.waitUntilAtLeastOneExists(poster, 10_000)
        // The first match is used because the same title can appear in several rails.
        compose.onAllNodes(poster)[0].performClick()
    }

    private fun playFromDetail(title: String) {
        openFromHome(title)
        // Waits for a clickable Play button, which appears once the detail has loaded.
        compose.waitUntilAtLeastOneExists(hasText("Play") and hasClickAction(), 10_000)
        compose.onNode(hasText("Play") and hasClickAction()).performClick()
    }

    @Test
    fun aMoviePlaysFromItsDetailWithTheProfilesTokenAndSeeks() {
        val vm = enterAlex()
        playFromDetail("The Quiet Orchard")
        waitForPlayer { it.playbackState == Player.STATE_READY && it.isPlaying }
        // The media request carries the profile's token as an auth parameter at the end of the
        // request line.
        assertTrue(panel.panel.requests.any { it.startsWith("GET /media/movie/103.wav") && it.endsWith("auth=Bearer ${vm.authToken}") })

        waitForPlayer { it.currentPosition >= 1000 }
        // With at least a second played, RIGHT seeks far enough to end the track, which the test
        // expects to be 6,000 ms long.
        compose.press(NativeKeyEvent.KEYCODE_DPAD_RIGHT)
        waitForPlayer { it.playbackState == Player.STATE_ENDED && it.currentPosition == 6000L }
        compose.press(NativeKeyEvent.KEYCODE_DPAD_LEFT)
        // LEFT seeks back 30 s, shown as -30s; from 6,000 ms that reaches the start, so playback
        // runs again from under a second.
        compose.onNodeWithText("-30s").assertExists()
        waitForPlayer { it.playbackState == Player.STATE_READY && it.currentPosition < 1000 }

        // Reaching the end does not leave the player screen.
        assertEquals(ContentType.Player, vm.uiState.value.screen)
    }

    @Test
    fun aStreamThatFailsToLoadIsLoadedAgain() {
        enterAlex()
        // The panel refuses media while this is set, so the first load fails.
        panel.panel.mediaUnavailable = true
        playFromDetail("The Quiet Orchard")
        waitForPlayer { it.playerError != null }
        panel.panel.mediaUnavailable = false
        // Once media is served again, the player recovers with no user action and its error
        // clears.
        waitForPlayer { it.playbackState == Player.STATE_READY && it.playerError == null }
    }

    @Test
    fun backReportsProgressThatHomeShowsInContinueWatchingAndPlayResumesThere() {
        val vm = enterAlex()
        val token = vm.authToken!!
        playFromDetail("Last Signal")
        waitForPlayer { it.currentPosition >= 1500 }
        // After 1.5 s of playing, Back reports the progress.
        back()
        // Polls the panel until the continue-watching rail holds movie 102, the title just played.
        compose.waitUntil(10_000) { continueWatching(token).any { it.id == 102 } }
        assertEquals(ContentType.Detail, vm.uiState.value.screen)
        val watched = continueWatching(token).first { it.id == 102 }.viewer!!.watchedDuration!!
        // Progress is counted in whole seconds: 1,500 ms or a little more comes out as 1 or 2.
        assertTrue(watched in 1..2)

        // Play again: the player starts where the last one left off.
        compose.onNode(hasText("Play") and hasClickAction()).performClick()
        // Any player at all will do; its position is read on the first step after it appears.
        waitForPlayer { true }
        // The new player starts at or past the saved seconds, for example at 1,000 ms or later
        // when 1 was saved.
        assertTrue(player()!!.currentPosition >= watched * 1000L)
    }

    @Test
    fun noProgressIsReportedWhenWatchHistoryIsOff() {
        val vm = enterAlex()
        // Turns history off directly in state, before playback starts.
        vm.uiState.update { it.copy(watchHistoryEnabled = false) }
        playFromDetail("Iron Harbor")
        waitForPlayer { it.currentPosition >= 1500 }
        back()
        compose.waitUntil(10_000) { vm.uiState.value.screen == ContentType.Detail }
        // Lets pending work run, so a late progress POST would show up in the log.
        compose.waitForIdle()
        assertTrue(panel.panel.requests.none { it.startsWith("POST /api/viewer-x/progress") })
    }

    @Test
    fun anEpisodesEndStartsTheNextUnlessCanceled() {
        val vm = enterAlex()
        openFromHome("Harbor Lights")
        compose.waitUntilAtLeastOneExists(hasText("Episode 1"), 10_000)
        compose.onNodeWithText("Episode 1").performClick()
        // Episode 1 plays toward its end until the prompt with its countdown appears.
        step(::nextEpisodePromptShown)
        val second = vm.uiState.value.playerState.nextEpisode!!
        // The next episode comes from state and must also be named on the prompt.
        compose.onNodeWithText(second.title).assertExists()

        // With no input, the countdown starts the next episode, which becomes current and ready.
        waitForPlayer { vm.uiState.value.playerState.currentEpisode == second && it.playbackState == Player.STATE_READY }
        assertTrue(panel.panel.requests.any { it.startsWith("GET /media/episode/${second.id}.wav") })

        // Read while episode two plays: the episode that follows it.
        val third = vm.uiState.value.playerState.nextEpisode!!
        step(::nextEpisodePromptShown)
        // LEFT during the prompt cancels auto-next.
        compose.press(NativeKeyEvent.KEYCODE_DPAD_LEFT)
        compose.onNodeWithText("Auto-next canceled").assertExists()
        waitForPlayer { it.playbackState == Player.STATE_ENDED }
        // One more step, so that any late switch would show.
        step { true }
        assertEquals(second, vm.uiState.value.playerState.currentEpisode)
        // No request of any kind went out for the third episode.
        assertTrue(panel.panel.requests.none { it.contains("/episode/${third.id}") })
    }

    @Test
    fun aCastSessionTakesThePlayingMovieAtItsPosition() {
        enterAlex()
        playFromDetail("Last Signal")
        waitForPlayer { it.currentPosition >= 1500 }
        // The shared cast context's session manager, where the session is started.
        val sessions = CastContext.getSharedInstance(compose.activity).sessionManager
        val session = compose.runOnUiThread { sessions.startStandInSession() }
        try {
            val request = session.remoteMediaClient.loadedRequest!!
            val info = request.mediaInfo!!
            // The cast device gets the same movie file, the title, a buffered stream type and the
            // WAV content type.
            assertTrue(info.contentId.endsWith("/media/movie/102.wav"))
            assertEquals("Last Signal", info.metadata!!.getString(MediaMetadata.KEY_TITLE))
            assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.streamType)
            assertEquals("audio/wav", info.contentType)
            // The load starts from the local position, at least 1,500 ms.
            assertTrue(request.currentTime >= 1500)
            // Once the cast session has the movie, local playback no longer wants to play.
            assertFalse(player()!!.playWhenReady)
        } finally {
            // Ends the session even when an assertion fails, so no session outlives the test.
            compose.runOnUiThread { sessions.endCurrentSession(true) }
        }
    }
}
