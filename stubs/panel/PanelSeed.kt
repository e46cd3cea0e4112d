// Seed data model and generated media (WAV tones, PNG artwork) for the panel stand-in in
// PanelStandIn.kt. Every constructor parameter has a default, so Kotlin emits a no-arg constructor
// and Gson keeps the defaults for keys the seed file leaves out.
package stubs.panel

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

internal class SeedLine(
    val id: Int = 1, val username: String = "", val password: String = "", val accessCode: String = "",
    val maxConnections: Int = 1, val isTrial: Boolean = false,
)

internal class SeedLimits(val maxProfiles: Int = 5, val maxStandardProfiles: Int = 4, val maxKidsProfiles: Int = 2)

/** Mutable: profiles are created, changed and deleted at run time. */
internal class SeedProfile(
    var id: Int = 0, var name: String = "", var profileType: String = "standard", var avatar: String? = null,
    var pin: String? = null, var showAdult: Boolean = false, var showKids: Boolean = true, var sortOrder: Int = 0,
    var createdAt: String? = null, var updatedAt: String? = null,
)

internal class SeedCategory(
    val id: Int = 0, val name: String = "", val type: String = "vod", val parentId: Int? = null,
    val isProvider: Boolean = false, val sortOrder: Int = 0,
)

internal class SeedPerson(val id: Int = 0, val name: String = "", val department: String = "Acting")

internal class SeedCast(val personId: Int = 0, val character: String? = null)

/** A movie, a series (seasons = episode count per season) or a live channel (epg fields). */
internal class SeedTitle(
    val id: Int = 0, val title: String = "", val categoryIds: List<Int> = emptyList(), val addedAt: String? = null,
    val kids: Boolean = false, val overview: String? = null, val releaseDate: String? = null, val rating: Double? = null,
    val genre: String? = null, val durationMinutes: Int? = null, val parentalRating: String? = null,
    val trailerUrl: String? = null, val director: Int? = null, val cast: List<SeedCast> = emptyList(),
    val seasons: List<Int> = emptyList(), val upcoming: Int = 0,
    val epgChannelId: String? = null, val radio: Boolean = false, val archiveDays: Int = 0, val slotMinutes: Int = 30,
    val programmes: List<String> = emptyList(), val sortOrder: Int = 0,
)

internal class SeedRail(
    val id: String = "", val title: String = "", val source: String = "latest", val catalogType: String? = null,
    val categoryId: Int? = null, val limit: Int = 12,
)

internal class SeedRelease(
    val versionName: String = "", val versionCode: Int = 0, val buildId: String = "", val variantId: String? = null,
    val buildFamily: String? = null, val channel: String? = null, val releasedAt: String? = null,
    val mandatory: Boolean = false, val notes: String? = null,
)

internal class Seed(
    val line: SeedLine = SeedLine(), val limits: SeedLimits = SeedLimits(),
    val profiles: List<SeedProfile> = emptyList(), val avatarPresets: List<com.google.gson.JsonObject> = emptyList(),
    val categories: List<SeedCategory> = emptyList(), val people: List<SeedPerson> = emptyList(),
    val featuredId: Int? = null, val movies: List<SeedTitle> = emptyList(), val series: List<SeedTitle> = emptyList(),
    val live: List<SeedTitle> = emptyList(), val homeRails: List<SeedRail> = emptyList(),
    val kidsRails: List<SeedRail> = emptyList(), val release: SeedRelease = SeedRelease(),
)

internal class Episode(val id: Int, val series: SeedTitle, val season: Int, val num: Int, val available: Boolean) {
    val title get() = "Episode $num"
}

/** One guide entry; times in epoch seconds. */
internal class Programme(val title: String, val description: String, val start: Long, val end: Long, val replay: Boolean)

/** Guide from 6 h before to 12 h after [now]; past entries of archive channels have replay, except every 4th. */
internal fun guideFor(ch: SeedTitle, now: Long): List<Programme> {
    val slot = ch.slotMinutes.coerceAtLeast(5) * 60L
    val names = ch.programmes.ifEmpty { listOf(ch.title) }
    val out = ArrayList<Programme>()
    var t = (now - 6 * 3600) / slot * slot
    while (t < now + 12 * 3600) {
        val i = (t / slot).toInt()
        val name = names[i % names.size]
        val replay = ch.archiveDays > 0 && t + slot <= now && i % 4 != 3
        out += Programme(name, "$name on ${ch.title}.", t, t + slot, replay)
        t += slot
    }
    return out
}

/** 16-bit PCM mono 8 kHz WAV holding a sine tone with short fades at both ends. */
internal fun toneWav(seconds: Int, freq: Double): ByteArray {
    val rate = 8000
    val n = rate * seconds
    val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
    b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(n * 2)
    for (i in 0 until n) {
        val fade = min(1.0, min(i, n - i) / 400.0)
        b.putShort((sin(2 * PI * freq * i / rate) * 9000 * fade).toInt().toShort())
    }
    return b.array()
}

/** A plain two-colour gradient PNG (no fonts needed, works headless); colours derive from [key]. */
internal fun artPng(key: String, w: Int, h: Int): ByteArray {
    System.setProperty("java.awt.headless", "true")
    val hue = (key.hashCode() and 0xffff) / 65535f
    val top = java.awt.Color.HSBtoRGB(hue, 0.55f, 0.85f)
    val bottom = java.awt.Color.HSBtoRGB((hue + 0.15f) % 1f, 0.7f, 0.3f)
    val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    for (y in 0 until h) {
        val f = y.toFloat() / h
        val rgb = listOf(16, 8, 0).fold(0) { acc, s ->
            val c = ((top shr s and 255) * (1 - f) + (bottom shr s and 255) * f).toInt()
            acc or (c shl s)
        }
        for (x in 0 until w) img.setRGB(x, y, rgb)
    }
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
