/*
 * Stores a provider line session, a playback quality choice and refresh intervals in private
 * SharedPreferences, and reads the session and quality back as StoredLineSession and
 * StoredPlaybackQualityPreference values. Every method here reads and writes through
 * playSessionPrefs; devicePrefs is opened but no method here uses it. Saves clean their input
 * before writing: they trim, lowercase, fall back to defaults, and clear non-positive numbers. The
 * loaders can then apply light checks and treat what they find as usable. Each save runs its
 * writes inside one edit block.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class ProviderSessionStore(context: Context) {
    val playSessionPrefs: SharedPreferences = context.getSharedPreferences("viewer_play_session", Context.MODE_PRIVATE)
    val devicePrefs: SharedPreferences = context.getSharedPreferences("viewer_play_device", Context.MODE_PRIVATE)

    /**
     * Returns null unless host and token are both non-blank after trimming. A profile id that is
     * missing (read as -1) or not above 0 becomes null.
     */
    fun loadLineSession(): StoredLineSession? {
        val host = playSessionPrefs.getString(KEY_HOST, null).orEmpty().trim()
        val lineToken = playSessionPrefs.getString(KEY_LINE_TOKEN, null).orEmpty().trim()
        if (host.isBlank() || lineToken.isBlank()) return null
        return StoredLineSession(
            host = host,
            lineToken = lineToken,
            configVersion = playSessionPrefs.getString(KEY_CONFIG_VERSION, null)?.trim(),
            lastProfileId = playSessionPrefs.getInt(KEY_LAST_PROFILE_ID, -1).takeIf { it > 0 },
        )
    }

    /**
     * A missing or blank mode falls back to "auto". Manual height and bitrate are read only when
     * the mode is exactly "manual", so values left over from an earlier manual choice are ignored
     * in other modes.
     */
    fun loadPlaybackQuality(): StoredPlaybackQualityPreference {
        val mode = playSessionPrefs.getString(KEY_PLAYBACK_QUALITY_MODE, "auto")
            ?.trim()
            ?.lowercase()
            .orEmpty()
            .ifBlank { "auto" }
        return StoredPlaybackQualityPreference(
            mode = mode,
            manualHeight = if (mode == "manual") playSessionPrefs.getInt(KEY_PLAYBACK_QUALITY_HEIGHT, -1).takeIf { it > 0 } else null,
            manualBitrate = if (mode == "manual") playSessionPrefs.getInt(KEY_PLAYBACK_QUALITY_BITRATE, -1).takeIf { it > 0 } else null,
        )
    }

    /**
     * A blank host is replaced by DEFAULT_PANEL_URL, so a later loadLineSession never finds a
     * blank host after this save. The token is stored without trimming.
     */
    fun saveLineSession(host: String, lineToken: String, configVersion: String?) {
        playSessionPrefs.edit {
            putString(KEY_HOST, host.trim().ifBlank { DEFAULT_PANEL_URL })
            putString(KEY_LINE_TOKEN, lineToken)
            putString(KEY_CONFIG_VERSION, configVersion?.trim())
        }
    }

    /**
     * Null, zero and negative ids clear the key instead of being stored, which matches the > 0
     * check in loadLineSession.
     */
    fun saveLastProfileId(profileId: Int?) {
        playSessionPrefs.edit {
            if (profileId != null && profileId > 0) {
                putInt(KEY_LAST_PROFILE_ID, profileId)
            } else {
                remove(KEY_LAST_PROFILE_ID)
            }
        }
    }

    /**
     * Height and bitrate are saved or cleared independently of the mode. For example, mode "Manual
     * " with height 720 and bitrate 0 stores "manual" and 720, and removes the bitrate.
     */
    fun savePlaybackQuality(mode: String, manualHeight: Int?, manualBitrate: Int?) {
        playSessionPrefs.edit {
            putString(KEY_PLAYBACK_QUALITY_MODE, mode.trim().lowercase().ifBlank { "auto" })
            if (manualHeight != null && manualHeight > 0) {
                putInt(KEY_PLAYBACK_QUALITY_HEIGHT, manualHeight)
            } else {
                remove(KEY_PLAYBACK_QUALITY_HEIGHT)
            }
            if (manualBitrate != null && manualBitrate > 0) {
                putInt(KEY_PLAYBACK_QUALITY_BITRATE, manualBitrate)
            } else {
                remove(KEY_PLAYBACK_QUALITY_BITRATE)
            }
        }
    }

    /**
     * Only the listed values are kept. Anything else falls back to a default: content 45 becomes
     * 720 and EPG 45 becomes 30. Zero is accepted for both.
     */
    fun saveRefreshIntervals(contentRefreshMinutes: Int, epgRefreshMinutes: Int) {
        playSessionPrefs.edit {
            putInt(
                KEY_CONTENT_REFRESH_MINUTES,
                when (contentRefreshMinutes) {
                    0, 60, 360, 720 -> contentRefreshMinutes
                    else -> 720
                },
            )
            putInt(
                KEY_EPG_REFRESH_MINUTES,
                when (epgRefreshMinutes) {
                    0, 15, 30, 60 -> epgRefreshMinutes
                    else -> 30
                },
            )
        }
    }

    /**
     * Preference key names. Renaming one leaves any value already saved under the old name unread.
     */
    private companion object {
        const val KEY_HOST = "host"
        const val KEY_LINE_TOKEN = "line_token"
        const val KEY_CONFIG_VERSION = "config_version"
        const val KEY_LAST_PROFILE_ID = "last_profile_id"
        const val KEY_PLAYBACK_QUALITY_MODE = "playback_quality_mode"
        const val KEY_PLAYBACK_QUALITY_HEIGHT = "playback_quality_height"
        const val KEY_PLAYBACK_QUALITY_BITRATE = "playback_quality_bitrate"
        const val KEY_CONTENT_REFRESH_MINUTES = "content_refresh_minutes"
        const val KEY_EPG_REFRESH_MINUTES = "epg_refresh_minutes"
    }
}
