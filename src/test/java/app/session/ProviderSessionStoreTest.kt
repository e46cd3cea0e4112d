package app.session

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProviderSessionStoreTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun lineSessionSurvivesANewInstanceAndIsForgottenWhenCleared() {
        ProviderSessionStore(app).apply {
            // Host and token are stored trimmed; the config id is kept as given.
            saveLineSession(" 127.0.0.1:18123 ", " line-token ", "cfg-1")
            saveLastProfileId(7)
        }
        assertEquals(
            StoredLineSession("127.0.0.1:18123", "line-token", "cfg-1", 7),
            ProviderSessionStore(app).loadLineSession(),
        )

        ProviderSessionStore(app).playSessionPrefs.edit().clear().commit()
        assertNull(ProviderSessionStore(app).loadLineSession())
    }

    @Test
    fun blankHostFallsBackAndBadIdsOrIntervalsAreNotKept() {
        val store = ProviderSessionStore(app)
        // A blank host falls back to the default URL; profile id 0 is not kept.
        store.saveLineSession("  ", "t", null)
        store.saveLastProfileId(0)
        assertEquals(StoredLineSession(DEFAULT_PANEL_URL, "t", null, null), store.loadLineSession())

        // Out-of-range intervals are replaced: 120 content minutes read back as 720, 45 EPG
        // minutes as 30.
        store.saveRefreshIntervals(120, 45)
        assertEquals(720, store.playSessionPrefs.getInt("content_refresh_minutes", -1))
        assertEquals(30, store.playSessionPrefs.getInt("epg_refresh_minutes", -1))

        // The mode is trimmed and lowercased, 720 kept, and -5 dropped.
        store.savePlaybackQuality(" Manual ", 720, -5)
        assertEquals(StoredPlaybackQualityPreference("manual", 720, null), store.loadPlaybackQuality())
    }
}
