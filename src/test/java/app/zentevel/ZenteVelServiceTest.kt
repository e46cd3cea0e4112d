package app.zentevel

import app.viewer.DetailRefresher
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import software.brareza.vxplay.BuildConfig
import software.brareza.vxplay.PanelRule
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import zentevel.ZenteVelException

/** The app's own API client against the stand-in panel. */
@RunWith(RobolectricTestRunner::class)
class ZenteVelServiceTest {
    @get:Rule
    val panel = PanelRule()

    private val host = BuildConfig.DEFAULT_HOST
    private val service = ZenteVelService()

    private fun refused(block: suspend () -> Unit): String =
        runCatching { runBlocking { block() } }.exceptionOrNull().let { (it as ZenteVelException).message.orEmpty() }

    @Test
    fun signInBootstrapProfilesEnterAndHome() = runBlocking {
        val line = service.codeLogin(host, " 246810 ", "dev", "TV", null, null).authToken
        assertEquals(line.length, service.login(host, "demo", "demo-pass").authToken.length)
        assertEquals("127.0.0.1", service.bootstrap(host, line).canonicalHost)
        val profiles = service.fetchProfiles(host, line).items
        val robin = profiles.first { it.pinProtected }
        val plain = profiles.first { !it.pinProtected && it.profileType == "standard" }
        assertTrue(service.enterProfile(host, line, robin.id, "1234").authenticated)
        val profileToken = service.enterProfile(host, line, plain.id).authToken
        assertTrue(service.fetchHome(host, profileToken).rails.isNotEmpty())
    }

    @Test
    fun wrongCodePasswordOrPinIsRefusedWithTheServersMessage() {
        assertEquals("Invalid access code.", refused { service.codeLogin(host, "1", "dev", "TV", null, null) })
        assertEquals("Invalid username or password.", refused { service.login(host, "demo", "nope") })
        val line = runBlocking { service.codeLogin(host, "246810", "dev", "TV", null, null).authToken }
        val robin = runBlocking { service.fetchProfiles(host, line).items.first { it.pinProtected } }
        assertEquals("Incorrect PIN.", refused { service.enterProfile(host, line, robin.id, "9999") })
    }

    @Test
    fun endedTokenGetsTheMessageThatSessionExpiryRecognises() {
        val line = runBlocking { service.codeLogin(host, "246810", "dev", "TV", null, null).authToken }
        runBlocking { DetailRefresher.createApi(host).logout(ZenteVelService.bearerHeader(line)) }
        assertTrue(refused { service.fetchProfiles(host, line) }.startsWith("Not authenticated"))
    }

    @Test
    fun aGuideAnswerWithoutEntriesReadsAsAnEmptyGuide() {
        val epg = Gson().fromJson("""{"stream":{"id":7,"title":"News"}}""", ZenteVelLiveEpgResponse::class.java)
        assertEquals(7, epg.stream.id)
        assertEquals(emptyList<Any>(), epg.entries)
    }
}
