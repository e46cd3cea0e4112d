// Stand-in for the streaming panel server, for tests and local runs; not the real server.
// JDK HttpServer + Gson on 127.0.0.1 only; all state lives in memory and is seeded at start from
// panel-seed.json (EPG generated around the start time). Paths follow the client's Retrofit interface,
// JSON shapes follow data/model. Media are generated tones, artwork generated gradients, and the
// update download is a placeholder file. Run: stubs.panel.PanelStandInKt [port] [seed file].
package stubs.panel

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

private const val API = "/api/viewer-x/"
private const val HOST = "127.0.0.1"

private class HttpError(val status: Int, message: String) : Exception(message)
private class Reply(val status: Int, val body: Any?)
private class Session(val lineToken: String?, val profileId: Int?)
private class Progress(
    val kind: String, val id: Int, val watched: Int, val total: Int, val completed: Boolean, val at: Long,
) {
    val percent get() = if (total > 0) (watched * 1000.0 / total).roundToInt().coerceIn(0, 1000) / 10.0 else 0.0
}
private class ProfileState {
    val favs = LinkedHashMap<String, Long>()        // "kind:id" -> added at (ms)
    val progress = LinkedHashMap<String, Progress>() // "kind:id" -> last report
}
private enum class Need { NONE, LINE, PROFILE }

private fun obj(vararg p: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*p)
private fun msg(text: String?) = obj("message" to text)
private val OK = obj("ok" to true)
private fun dec(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
private fun JsonObject.s(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
private fun JsonObject.i(k: String) = s(k)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
private fun JsonObject.b(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
    if (it.isBoolean) it.asBoolean else it.asString.toBooleanStrictOrNull()
}

/** movie/series/live/episode for the many spellings a client may send; null when unknown. */
private fun kindOf(t: String?) = when (t?.trim()?.lowercase()) {
    "vod", "movie", "movies" -> "movie"
    "series", "tv", "show", "shows" -> "series"
    "live", "channel", "channels", "radio" -> "live"
    "episode", "episodes" -> "episode"
    else -> null
}
private fun catType(kind: String) = if (kind == "movie") "vod" else kind

class PanelStandIn(private val seedFile: File = File("stubs/panel/panel-seed.json")) {
    /** Every request received, as "METHOD path?query auth=<Authorization header or empty>". */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val port: Int get() = server?.address?.port ?: error("PanelStandIn is not started")

    /** Pause after each 4 KB of a media file (0: sent at once), so that a test can act mid-download. */
    @Volatile var mediaPieceDelayMs = 0L

    /** While set, media files answer 503, so that a test can make playback fail. */
    @Volatile var mediaUnavailable = false

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val lock = Any()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private val base get() = "http://$HOST:$port"

    // State, guarded by [lock]; (re)built by load() at start.
    private lateinit var seed: Seed
    private val profiles = ArrayList<SeedProfile>()
    private val sessions = HashMap<String, Session>()
    private val states = HashMap<Int, ProfileState>()
    private val downloads = HashMap<String, Long>() // one-time update token -> expiry (ms)
    private val titles = HashMap<String, LinkedHashMap<Int, SeedTitle>>()
    private val episodes = LinkedHashMap<Int, Episode>()
    private val guide = HashMap<Int, List<Programme>>()
    private val blobs = ConcurrentHashMap<String, ByteArray>()
    private var nextProfileId = 1

    fun start(port: Int): PanelStandIn {
        check(server == null) { "PanelStandIn already started" }
        synchronized(lock) { load() }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), port), 0)
        val p = Executors.newFixedThreadPool(8) { r -> Thread(r, "panel-stand-in").apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { serve(it) }
        s.start()
        server = s
        pool = p
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    private fun load() {
        require(seedFile.isFile) { "Seed file not found: ${seedFile.absolutePath}" }
        seed = seedFile.reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
        val now = Instant.now()
        profiles.clear(); sessions.clear(); states.clear(); downloads.clear(); episodes.clear(); guide.clear()
        seed.profiles.forEach { it.createdAt = it.createdAt ?: now.toString(); it.updatedAt = it.updatedAt ?: it.createdAt }
        profiles += seed.profiles
        nextProfileId = (profiles.maxOfOrNull { it.id } ?: 0) + 1
        titles["movie"] = LinkedHashMap(seed.movies.associateBy { it.id })
        titles["series"] = LinkedHashMap(seed.series.associateBy { it.id })
        titles["live"] = LinkedHashMap(seed.live.associateBy { it.id })
        for (s in seed.series) s.seasons.forEachIndexed { i, count ->
            for (e in 1..count) {
                val late = i == s.seasons.lastIndex && e > count - s.upcoming
                val id = s.id * 1000 + (i + 1) * 100 + e
                episodes[id] = Episode(id, s, i + 1, e, !late)
            }
        }
        seed.live.forEach { guide[it.id] = guideFor(it, now.epochSecond) }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private fun serve(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val path = uri.rawPath ?: "/"
            val auth = ex.requestHeaders.getFirst("Authorization")
            requests += "${ex.requestMethod} $path${uri.rawQuery?.let { "?$it" } ?: ""} auth=${auth ?: ""}"
            val token = auth?.trim()?.let { if (it.startsWith("Bearer ", true)) it.substring(7).trim() else it }
                ?.takeIf { it.isNotEmpty() }
            when {
                path.startsWith(API) -> api(ex, path.removePrefix(API).trim('/'), uri.rawQuery, token)
                path.startsWith("/media/") -> media(ex, path.removePrefix("/media/"), token)
                path.startsWith("/img/") -> image(ex, path.removePrefix("/img/"))
                path.startsWith("/updates/download/") -> download(ex, path.substringAfterLast('/'))
                else -> throw HttpError(404, "Not found")
            }
        } catch (e: HttpError) {
            json(ex, e.status, msg(e.message))
        } catch (e: Exception) {
            runCatching { json(ex, 500, msg("Stand-in error: $e")) }
        } finally {
            ex.close()
        }
    }

    private fun json(ex: HttpExchange, status: Int, body: Any?) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private inner class Ctx(val p: List<String>, val q: Map<String, String>, val ex: HttpExchange, val s: Session?, val token: String?) {
        val body: JsonObject by lazy {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }
                .getOrElse { throw HttpError(400, "Malformed JSON body.") }
        }
        val pid get() = s!!.profileId!!
        fun id(i: Int) = p[i].toIntOrNull() ?: throw HttpError(404, "Not found")
        fun limit(def: Int) = (q["limit"]?.toIntOrNull() ?: def).coerceIn(1, 500)
    }

    private inner class Route(val method: String, pattern: String, val need: Need, val fn: (Ctx) -> Any?) {
        val parts = pattern.split('/')
        fun matches(segs: List<String>) = segs.size == parts.size && parts.indices.all { parts[it] == "*" || parts[it] == segs[it] }
        fun params(segs: List<String>) = parts.indices.filter { parts[it] == "*" }.map { segs[it] }
    }

    private fun api(ex: HttpExchange, rel: String, rawQuery: String?, token: String?) {
        val segs = rel.split('/').map(::dec)
        val candidates = routes.filter { it.matches(segs) }
        if (candidates.isEmpty()) throw HttpError(404, "Not found")
        val route = candidates.firstOrNull { it.method == ex.requestMethod } ?: throw HttpError(405, "Method not allowed")
        val query = rawQuery?.split('&')?.filter { it.isNotEmpty() }
            ?.associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) } ?: emptyMap()
        val result = synchronized(lock) {
            val session = token?.let { sessions[it] }
            if (route.need == Need.LINE && session == null) throw HttpError(401, "Not authenticated")
            if (route.need == Need.PROFILE && session?.profileId == null) throw HttpError(401, "Not authenticated")
            route.fn(Ctx(route.params(segs), query, ex, session, token))
        }
        if (result is Reply) json(ex, result.status, result.body) else json(ex, 200, result)
    }

    private val routes: List<Route> = listOf(
        Route("POST", "auth/code-login", Need.NONE) { c ->
            if (c.body.s("code")?.trim() != seed.line.accessCode) throw HttpError(401, "Invalid access code.")
            newLineSession()
        },
        Route("POST", "auth/login", Need.NONE) { c ->
            if (c.body.s("username")?.trim() != seed.line.username || c.body.s("password") != seed.line.password)
                throw HttpError(401, "Invalid username or password.")
            newLineSession()
        },
        Route("POST", "auth/logout", Need.LINE) { c ->
            sessions.remove(c.token)
            sessions.values.removeIf { it.lineToken == c.token }
            OK
        },
        Route("POST", "app/bootstrap", Need.LINE) { c -> access(c, c.body.s("packageName"), c.body.s("variantId"), c.body.s("buildFamily")) },
        Route("GET", "app/config", Need.LINE) { c -> access(c, c.q["packageName"], c.q["variantId"], c.q["buildFamily"]) },
        Route("POST", "app/update/check", Need.LINE, ::updateCheck),
        Route("POST", "app/update/download-token", Need.LINE, ::downloadToken),
        Route("GET", "profiles", Need.LINE, ::profileList),
        Route("POST", "profiles", Need.LINE, ::createProfile),
        Route("PATCH", "profiles/*", Need.LINE, ::updateProfile),
        Route("PUT", "profiles/*", Need.LINE, ::updateProfile),
        Route("DELETE", "profiles/*", Need.LINE, ::deleteProfile),
        Route("POST", "profiles/*/enter", Need.LINE, ::enterProfile),
        Route("GET", "home", Need.PROFILE, ::home),
        Route("GET", "catalog/latest", Need.PROFILE) { c -> coll(latest(c.q["type"], c.pid, c.limit(20))) },
        Route("GET", "catalog/*", Need.PROFILE, ::catalog),
        Route("GET", "categories/*", Need.PROFILE, ::categories),
        Route("GET", "content/*/*", Need.PROFILE, ::detail),
        Route("GET", "content/*/*/cast", Need.PROFILE) { c -> obj("items" to castOf(findTitle(c.p[0], c.id(1), c.pid).second)) },
        Route("GET", "series/*", Need.PROFILE, ::seriesDetail),
        Route("GET", "person/*/available-content", Need.PROFILE, ::personContent),
        Route("GET", "search", Need.PROFILE, ::search),
        Route("GET", "favorites", Need.PROFILE) { c -> coll(favItems(c.pid).take(c.limit(60))) },
        Route("POST", "favorites", Need.PROFILE) { c ->
            val (kind, id) = bodyRef(c)
            itemOf(kind, id, c.pid) ?: throw HttpError(404, "Content not found.")
            state(c.pid).favs.apply { remove("$kind:$id"); put("$kind:$id", System.currentTimeMillis()) }
            coll(favItems(c.pid))
        },
        Route("DELETE", "favorites/*/*", Need.PROFILE) { c -> state(c.pid).favs.remove("${kindOf(c.p[0])}:${c.id(1)}"); OK },
        Route("POST", "progress", Need.PROFILE, ::saveProgress),
        Route("DELETE", "progress/*/*", Need.PROFILE) { c -> state(c.pid).progress.remove("${kindOf(c.p[0])}:${c.id(1)}"); OK },
        Route("GET", "continue-watching", Need.PROFILE) { c -> coll(continueItems(c.pid, c.limit(24))) },
        Route("GET", "play/movie/*", Need.PROFILE) { c -> findTitle("movie", c.id(0), c.pid); play("movie", c.id(0), "vod") },
        Route("GET", "play/episode/*", Need.PROFILE) { c ->
            val e = episodes[c.id(0)]?.takeIf { visible(it.series, c.pid) } ?: throw HttpError(404, "Content not found.")
            if (!e.available) throw HttpError(404, "Episode not available yet.")
            play("episode", e.id, "vod")
        },
        Route("GET", "play/live/*", Need.PROFILE) { c -> findTitle("live", c.id(0), c.pid); play("live", c.id(0), "live") },
        Route("GET", "live/epg-batch", Need.PROFILE, ::epgBatch),
        Route("GET", "live/*/epg", Need.PROFILE) { c ->
            val ch = findTitle("live", c.id(0), c.pid).second
            val now = nowSec()
            obj("stream" to stream(ch), "entries" to guide[ch.id].orEmpty().map { entry(it, now) })
        },
        Route("GET", "live/*/epg/playback", Need.PROFILE, ::replay),
        Route("GET", "user/preferences", Need.PROFILE, ::preferences),
    )

    // ---------------------------------------------------------------- auth, app, updates

    private fun newToken() = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun lineJson() = seed.line.let {
        obj("id" to it.id, "username" to it.username, "maxConnections" to it.maxConnections, "isTrial" to it.isTrial)
    }

    private fun newLineSession(): Any {
        val token = newToken()
        sessions[token] = Session(null, null)
        return obj("authenticated" to true, "authToken" to token, "line" to lineJson())
    }

    private fun access(c: Ctx, pkg: String?, variant: String?, family: String?): Any {
        val requestHost = c.ex.requestHeaders.getFirst("Host")?.substringBefore(':') ?: HOST
        return obj(
            "ok" to true, "authorized" to true, "canonicalHost" to HOST, "requestHost" to requestHost,
            "authorizedHosts" to listOf(HOST), "effectiveHosts" to listOf(HOST), "panelHosts" to listOf(HOST),
            "lineHosts" to emptyList<String>(), "lineAllowedDomains" to emptyList<String>(), "configVersion" to "cfg-1",
            "restrictions" to obj("restrictDnsByCreator" to false, "restrictDnsByLine" to false),
            "variant" to if (pkg != null && variant != null && family != null)
                obj("variantId" to variant, "packageName" to pkg, "buildFamily" to family) else null,
            "delivery" to obj("baseUrl" to "$base/", "channel" to "stable"),
            "policy" to obj(
                "general" to obj("autoplayNextEpisode" to true, "watchHistoryEnabled" to true, "checkUpdatesOnLaunch" to true),
                "home" to obj("showcaseMode" to "showcase"),
            ),
        )
    }

    private fun releaseJson(pkg: String?) = seed.release.let {
        obj(
            "packageName" to pkg, "versionName" to it.versionName, "versionCode" to it.versionCode, "buildId" to it.buildId,
            "variantId" to it.variantId, "buildFamily" to it.buildFamily, "channel" to it.channel,
            "releasedAt" to it.releasedAt, "mandatory" to it.mandatory, "notes" to it.notes, "sha256" to sha256(fakeApk),
        )
    }

    private fun updateCheck(c: Ctx): Any {
        val b = c.body
        val code = b.i("currentVersionCode") ?: 0
        val newer = code < seed.release.versionCode
        return obj(
            "ok" to true, "authorized" to true, "updateAvailable" to newer,
            "current" to obj("packageName" to b.s("packageName"), "versionName" to b.s("currentVersionName"),
                "versionCode" to code, "buildId" to b.s("currentBuildId")),
            "latest" to releaseJson(b.s("packageName")),
            "message" to if (newer) "Version ${seed.release.versionName} is available." else "You are up to date.",
        )
    }

    private fun downloadToken(c: Ctx): Any {
        val r = seed.release
        val target = c.body.s("targetBuildId")
        if (!target.isNullOrBlank() && target != r.buildId) throw HttpError(404, "Build not found.")
        val token = newToken()
        val expires = System.currentTimeMillis() + 10 * 60_000
        downloads[token] = expires
        return obj(
            "ok" to true, "fileName" to "update-${r.versionName}.apk", "buildId" to r.buildId,
            "packageName" to c.body.s("packageName"), "versionName" to r.versionName, "versionCode" to r.versionCode,
            "sha256" to sha256(fakeApk), "expiresAt" to Instant.ofEpochMilli(expires).toString(),
            "downloadUrl" to "/updates/download/$token", "canonicalHost" to HOST,
        )
    }

    /** NOT a real APK: a few placeholder bytes, enough to exercise the download path. */
    private val fakeApk = "PK\u0003\u0004 placeholder update file from the panel stand-in; not an installable package\n"
        .toByteArray(Charsets.UTF_8)

    private fun sha256(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }

    /** One-time link (also expires after 10 minutes); no bearer needed. */
    private fun download(ex: HttpExchange, token: String) {
        val expiry = synchronized(lock) { downloads.remove(token) }
        if (expiry == null || expiry < System.currentTimeMillis()) throw HttpError(404, "Download link expired or invalid.")
        ex.responseHeaders.set("Content-Disposition", "attachment; filename=\"update-${seed.release.versionName}.apk\"")
        send(ex, 200, "application/vnd.android.package-archive", fakeApk)
    }

    // ---------------------------------------------------------------- profiles

    private fun profileJson(p: SeedProfile) = obj(
        "id" to p.id, "lineId" to seed.line.id, "name" to p.name, "profileType" to p.profileType, "avatar" to p.avatar,
        "pinProtected" to (p.pin != null), "showAdult" to p.showAdult, "showKids" to p.showKids,
        "sortOrder" to p.sortOrder, "createdAt" to p.createdAt, "updatedAt" to p.updatedAt,
    )

    private fun profile(id: Int) = profiles.firstOrNull { it.id == id } ?: throw HttpError(404, "Profile not found.")
    private fun isKids(pid: Int) = profiles.firstOrNull { it.id == pid }?.profileType == "kids"
    private fun state(pid: Int) = states.getOrPut(pid) { ProfileState() }

    private fun profileList(c: Ctx): Any {
        val l = seed.limits
        val kids = profiles.count { it.profileType == "kids" }
        val std = profiles.size - kids
        return obj(
            "items" to profiles.sortedBy { it.sortOrder }.map(::profileJson),
            "maxProfiles" to l.maxProfiles, "maxStandardProfiles" to l.maxStandardProfiles, "maxKidsProfiles" to l.maxKidsProfiles,
            "counts" to obj("total" to profiles.size, "standard" to std, "kids" to kids),
            "canCreateStandard" to (profiles.size < l.maxProfiles && std < l.maxStandardProfiles),
            "canCreateKids" to (profiles.size < l.maxProfiles && kids < l.maxKidsProfiles),
            "avatarPresets" to seed.avatarPresets, "activeProfileId" to c.s?.profileId,
        )
    }

    private fun checkType(type: String) =
        type.lowercase().also { if (it != "standard" && it != "kids") throw HttpError(400, "Profile type must be standard or kids.") }

    private fun checkPin(pin: String) = pin.also { if (it.length !in 4..8) throw HttpError(400, "PIN must be 4 to 8 characters.") }

    /** Would one more profile of [type] (besides [except]) break a limit? */
    private fun checkLimits(type: String, except: SeedProfile?) {
        val others = profiles.filter { it !== except }
        val l = seed.limits
        if (except == null && others.size >= l.maxProfiles) throw HttpError(409, "Profile limit reached (${l.maxProfiles}).")
        val same = others.count { it.profileType == type }
        if (type == "kids" && same >= l.maxKidsProfiles) throw HttpError(409, "Kids profile limit reached (${l.maxKidsProfiles}).")
        if (type == "standard" && same >= l.maxStandardProfiles)
            throw HttpError(409, "Standard profile limit reached (${l.maxStandardProfiles}).")
    }

    private fun createProfile(c: Ctx): Any {
        val b = c.body
        val name = b.s("name")?.trim().orEmpty()
        if (name.isEmpty()) throw HttpError(400, "Profile name is required.")
        val type = checkType(b.s("profileType") ?: "standard")
        val pin = b.s("pin")?.takeIf { it.isNotEmpty() }?.let(::checkPin)
        checkLimits(type, null)
        val now = Instant.now().toString()
        val p = SeedProfile(
            nextProfileId++, name, type, b.s("avatar"), pin, type != "kids" && b.b("showAdult") == true,
            b.b("showKids") ?: true, (profiles.maxOfOrNull { it.sortOrder } ?: 0) + 1, now, now,
        )
        profiles += p
        return Reply(201, obj("profile" to profileJson(p)))
    }

    private fun updateProfile(c: Ctx): Any {
        val p = profile(c.id(0))
        val b = c.body
        val name = b.s("name")?.trim()?.also { if (it.isEmpty()) throw HttpError(400, "Profile name is required.") }
        val type = b.s("profileType")?.let(::checkType)
        if (type != null && type != p.profileType) checkLimits(type, p)
        val pin = b.s("pin")?.let(::checkPin)
        name?.let { p.name = it }
        type?.let { p.profileType = it }
        b.s("avatar")?.let { p.avatar = it }
        b.b("showAdult")?.let { p.showAdult = it }
        b.b("showKids")?.let { p.showKids = it }
        if (p.profileType == "kids") p.showAdult = false
        if (b.b("clearPin") == true) p.pin = null
        pin?.let { p.pin = it }
        p.updatedAt = Instant.now().toString()
        return obj("profile" to profileJson(p))
    }

    private fun deleteProfile(c: Ctx): Any {
        val p = profile(c.id(0))
        if (profiles.size == 1) throw HttpError(409, "At least one profile must remain.")
        profiles.remove(p)
        states.remove(p.id)
        sessions.values.removeIf { it.profileId == p.id }
        return OK
    }

    private fun enterProfile(c: Ctx): Any {
        val p = profile(c.id(0))
        if (p.pin != null && c.body.s("pin") != p.pin) throw HttpError(403, "Incorrect PIN.")
        val token = newToken()
        sessions[token] = Session(c.s?.lineToken ?: c.token, p.id)
        return obj("authenticated" to true, "authToken" to token, "line" to lineJson(), "activeProfile" to profileJson(p))
    }

    // ---------------------------------------------------------------- catalog items

    private fun coll(items: List<Any>) = obj("items" to items)
    private fun img(variant: String, key: String) = "$base/img/$variant/$key.png"
    private fun visible(t: SeedTitle, pid: Int) = !isKids(pid) || t.kids
    private fun visibleTitles(kind: String, pid: Int) = titles[kind]?.values.orEmpty().filter { visible(it, pid) }
    private fun catName(id: Int) = seed.categories.firstOrNull { it.id == id }?.name
    private fun person(id: Int?) = seed.people.firstOrNull { it.id == id }

    private fun findTitle(type: String, id: Int, pid: Int): Pair<String, SeedTitle> {
        val kind = kindOf(type)
        val t = if (kind == "episode") episodes[id]?.series else kind?.let { titles[it]?.get(id) }
        if (t == null || !visible(t, pid)) throw HttpError(404, "Content not found.")
        return (if (kind == "episode") "series" else kind!!) to t
    }

    private fun viewer(pid: Int, key: String): Any {
        val st = state(pid)
        val pr = st.progress[key]
        return obj(
            "favorite" to (key in st.favs), "progressPercent" to pr?.percent, "watchedDuration" to pr?.watched,
            "totalDuration" to pr?.total, "completed" to (pr?.completed ?: false),
            "lastWatchedAt" to pr?.let { Instant.ofEpochMilli(it.at).toString() },
        )
    }

    private fun item(kind: String, t: SeedTitle, pid: Int): MutableMap<String, Any?> {
        val m = obj(
            "id" to t.id, "type" to kind,
            "contentKind" to if (kind != "live") "standard" else if (t.radio) "radio" else "live",
            "title" to t.title, "poster" to img("poster", "$kind-${t.id}"), "backdrop" to img("backdrop", "$kind-${t.id}"),
            "primaryCategoryId" to t.categoryIds.firstOrNull(), "categoryIds" to t.categoryIds,
            "categoryNames" to t.categoryIds.mapNotNull(::catName), "addedAt" to t.addedAt,
            "viewer" to viewer(pid, "$kind:${t.id}"),
            "meta" to obj(
                "rating" to t.rating, "genre" to t.genre, "castNames" to t.cast.mapNotNull { person(it.personId)?.name },
                "overview" to t.overview, "releaseDate" to t.releaseDate, "durationMinutes" to t.durationMinutes,
                "trailerUrl" to t.trailerUrl?.let { if (it.startsWith("/")) base + it else it },
                "episodeCount" to if (kind == "series") t.seasons.sum() else null, "epgChannelId" to t.epgChannelId,
            ),
            "sort_order" to t.sortOrder,
        )
        if (kind == "live") {
            m["tvArchiveEnabled"] = t.archiveDays > 0
            m["tv_archive"] = if (t.archiveDays > 0) 1 else 0
            m["tvArchiveDuration"] = t.archiveDays
            m["catchupDays"] = t.archiveDays
        }
        return m
    }

    private fun episodeItem(e: Episode, pid: Int): Any {
        val m = item("series", e.series, pid)
        m["id"] = e.id
        m["type"] = "episode"
        m["title"] = e.title
        m["sort_order"] = e.num
        m["viewer"] = viewer(pid, "episode:${e.id}")
        m["meta"] = obj(
            "overview" to "Season ${e.season}, episode ${e.num} of ${e.series.title}.", "genre" to e.series.genre,
            "durationMinutes" to e.series.durationMinutes, "seriesTitle" to e.series.title,
            "seasonNum" to e.season, "episodeNum" to e.num,
        )
        return m
    }

    private fun itemOf(kind: String, id: Int, pid: Int): Any? =
        if (kind == "episode") episodes[id]?.takeIf { visible(it.series, pid) }?.let { episodeItem(it, pid) }
        else titles[kind]?.get(id)?.takeIf { visible(it, pid) }?.let { item(kind, it, pid) }

    private fun sorted(list: List<SeedTitle>, sort: String?) = when (sort?.lowercase()) {
        "alpha", "title", "name", "az" -> list.sortedBy { it.title.lowercase() }
        "sort_order", "sortorder", "position" -> list.sortedWith(compareBy({ it.sortOrder }, { it.id }))
        "rating" -> list.sortedByDescending { it.rating ?: 0.0 }
        else -> list.sortedWith(compareByDescending<SeedTitle> { it.addedAt.orEmpty() }.thenByDescending { it.id })
    }

    /** Newest movies/series (both when [type] is null or unknown), or live channels in their order. */
    private fun latest(type: String?, pid: Int, limit: Int): List<Any> {
        val kinds = kindOf(type)?.takeIf { it != "episode" }?.let(::listOf) ?: listOf("movie", "series")
        return kinds.flatMap { k -> visibleTitles(k, pid).map { k to it } }
            .sortedWith(compareByDescending<Pair<String, SeedTitle>> { it.second.addedAt.orEmpty() }.thenByDescending { it.second.id })
            .take(limit).map { item(it.first, it.second, pid) }
    }

    private fun descendants(id: Int): Set<Int> {
        val out = linkedSetOf(id)
        while (true) {
            val more = seed.categories.filter { it.parentId in out && it.id !in out }.map { it.id }
            if (more.isEmpty()) return out
            out += more
        }
    }

    private fun favItems(pid: Int) = state(pid).favs.entries.sortedByDescending { it.value }.mapNotNull {
        val (kind, id) = it.key.split(':')
        itemOf(kind, id.toInt(), pid)
    }

    private fun continueItems(pid: Int, limit: Int) = state(pid).progress.values
        .filter { !it.completed && it.watched > 0 && it.kind != "live" }
        .sortedByDescending { it.at }.mapNotNull { itemOf(it.kind, it.id, pid) }.take(limit)

    // ---------------------------------------------------------------- content endpoints

    private fun home(c: Ctx): Any {
        val pid = c.pid
        val kids = isKids(pid)
        val rails = (if (kids) seed.kidsRails else seed.homeRails).mapNotNull { r ->
            val kind = kindOf(r.catalogType) ?: "movie"
            val items = when (r.source) {
                "continue" -> continueItems(pid, r.limit)
                "favorites" -> favItems(pid).take(r.limit)
                "category" -> sorted(visibleTitles(kind, pid).filter { t -> t.categoryIds.any { it in descendants(r.categoryId ?: -1) } }, "latest")
                    .take(r.limit).map { item(kind, it, pid) }
                else -> latest(r.catalogType, pid, r.limit)
            }
            if (items.isEmpty() && r.source != "latest") null else obj(
                "id" to r.id, "title" to r.title, "type" to r.source, "catalogType" to r.catalogType,
                "categoryId" to r.categoryId, "categoryName" to r.categoryId?.let(::catName), "items" to items,
            )
        }
        val featured = if (kids) latest(null, pid, 1).firstOrNull()
        else seed.featuredId?.let { itemOf("movie", it, pid) } ?: latest("movie", pid, 1).firstOrNull()
        return obj("featured" to featured, "rails" to rails)
    }

    private fun catalog(c: Ctx): Any {
        val kind = kindOf(c.p[0])?.takeIf { it != "episode" } ?: throw HttpError(404, "Unknown catalog type.")
        var list = visibleTitles(kind, c.pid)
        c.q["categoryId"]?.toIntOrNull()?.let { cat ->
            val ids = if (c.q["includeDescendants"]?.lowercase() in setOf("true", "1")) descendants(cat) else setOf(cat)
            list = list.filter { t -> t.categoryIds.any { it in ids } }
        }
        c.q["search"]?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }?.let { s -> list = list.filter { s in it.title.lowercase() } }
        list = sorted(list, c.q["sort"] ?: if (kind == "live") "sort_order" else "latest")
        val perPage = (c.q["perPage"]?.toIntOrNull() ?: 20).coerceIn(1, 200)
        val page = (c.q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return obj(
            "pagination" to obj("page" to page, "perPage" to perPage, "totalPages" to (list.size + perPage - 1) / perPage, "totalItems" to list.size),
            "items" to list.drop((page - 1) * perPage).take(perPage).map { item(kind, it, c.pid) },
        )
    }

    private fun categories(c: Ctx): Any {
        val kind = kindOf(c.p[0])?.takeIf { it != "episode" } ?: throw HttpError(404, "Unknown catalog type.")
        val all = seed.categories.filter { it.type == catType(kind) }
        val parent = c.q["parentId"]?.toIntOrNull()
        val picked = when {
            parent != null -> all.filter { it.parentId == parent }
            c.q["view"] == "providers" -> all.filter { it.isProvider }
            else -> all
        }
        val items = visibleTitles(kind, c.pid)
        return coll(picked.sortedBy { it.sortOrder }.map { cat ->
            val children = all.count { it.parentId == cat.id }
            val ids = descendants(cat.id)
            obj(
                "id" to cat.id, "name" to cat.name, "type" to cat.type,
                "providerLogo" to if (cat.isProvider) img("logo", "category-${cat.id}") else null,
                "parentId" to cat.parentId, "hasChildren" to (children > 0), "childrenCount" to children,
                "isProvider" to cat.isProvider, "contentCount" to items.count { t -> t.categoryIds.any { it in ids } },
                "sort_order" to cat.sortOrder,
            )
        })
    }

    private fun castOf(t: SeedTitle): List<Any> = buildList {
        person(t.director)?.let { add(castJson(it, "director", "Directing", null, 0)) }
        t.cast.forEachIndexed { i, c -> person(c.personId)?.let { add(castJson(it, "actor", "Acting", c.character, i + 1)) } }
    }

    private fun castJson(p: SeedPerson, role: String, dep: String, character: String?, order: Int) = obj(
        "personId" to p.id, "name" to p.name, "roleType" to role, "department" to dep, "characterName" to character,
        "photoUrl" to img("person", "person-${p.id}"), "sortOrder" to order,
    )

    private fun detail(c: Ctx): Any {
        val id = c.id(1)
        val (kind, t) = findTitle(c.p[0], id, c.pid)
        val item = if (kindOf(c.p[0]) == "episode") episodeItem(episodes.getValue(id), c.pid) else item(kind, t, c.pid)
        val others = visibleTitles(kind, c.pid).filter { it !== t }
        val related = others.filter { o -> o.categoryIds.any { it in t.categoryIds } }
        val similar = others.filter { it.genre != null && it.genre == t.genre && it !in related }.ifEmpty { others - related.toSet() }
        val metadata = obj(
            "overview" to t.overview, "posterUrl" to img("poster", "$kind-${t.id}"), "backdropUrl" to img("backdrop", "$kind-${t.id}"),
            "releaseDate" to t.releaseDate, "year" to t.releaseDate?.take(4)?.toIntOrNull(), "runtimeMinutes" to t.durationMinutes,
            "trailerUrl" to t.trailerUrl?.let { if (it.startsWith("/")) base + it else it }, "voteAverage" to t.rating,
            "director" to person(t.director)?.name, "parentalRating" to t.parentalRating,
        )
        return obj(
            "item" to item, "metadata" to metadata, "cast" to castOf(t),
            "related" to obj("title" to "Related for you", "items" to related.take(10).map { item(kind, it, c.pid) }),
            "similar" to obj("title" to "Similar titles", "items" to similar.take(10).map { item(kind, it, c.pid) }),
        )
    }

    private fun seriesDetail(c: Ctx): Any {
        val s = findTitle("series", c.id(0), c.pid).second
        return obj(
            "series" to item("series", s, c.pid),
            "seasons" to s.seasons.mapIndexed { i, n -> obj("seasonNum" to i + 1, "episodeCount" to n) },
            "episodes" to episodes.values.filter { it.series === s }.map { e ->
                obj(
                    "id" to e.id, "title" to e.title, "seasonNum" to e.season, "episodeNum" to e.num,
                    "cover" to img("backdrop", "episode-${e.id}"), "playback" to if (e.available) play("episode", e.id, "vod") else null,
                )
            },
        )
    }

    private fun personContent(c: Ctx): Any {
        val id = c.id(0)
        val name = c.q["name"]?.trim()?.takeIf { it.isNotEmpty() }
        val p = person(id) ?: name?.let { n -> seed.people.firstOrNull { it.name.equals(n, true) } }
        val shownName = p?.name ?: name ?: throw HttpError(404, "Person not found.")
        val items = listOf("movie", "series").flatMap { k -> visibleTitles(k, c.pid).map { k to it } }.filter { (_, t) ->
            if (p != null) t.director == p.id || t.cast.any { it.personId == p.id }
            else t.cast.any { person(it.personId)?.name.equals(name, true) }
        }.take(c.limit(12)).map { (k, t) -> item(k, t, c.pid) }
        return obj("person" to obj("personId" to (p?.id ?: id), "name" to shownName), "items" to items)
    }

    private fun search(c: Ctx): Any {
        val q = c.q["q"]?.trim()?.lowercase().orEmpty()
        if (q.isEmpty()) return coll(emptyList())
        val kinds = c.q["type"]?.let { listOfNotNull(kindOf(it)?.takeIf { k -> k != "episode" }) } ?: listOf("movie", "series", "live")
        return coll(kinds.flatMap { k -> visibleTitles(k, c.pid).filter { q in it.title.lowercase() }.map { item(k, it, c.pid) } }.take(c.limit(40)))
    }

    private fun bodyRef(c: Ctx): Pair<String, Int> {
        val kind = kindOf(c.body.s("contentType"))
        val id = c.body.i("contentId")
        if (kind == null || id == null) throw HttpError(400, "contentType and contentId are required.")
        return kind to id
    }

    private fun saveProgress(c: Ctx): Any {
        val (kind, id) = bodyRef(c)
        itemOf(kind, id, c.pid) ?: throw HttpError(404, "Content not found.")
        val watched = (c.body.i("watchedDuration") ?: 0).coerceAtLeast(0)
        val total = (c.body.i("totalDuration") ?: 0).coerceAtLeast(0)
        state(c.pid).progress["$kind:$id"] =
            Progress(kind, id, watched, total, c.body.b("completed") == true, System.currentTimeMillis())
        return OK
    }

    private fun play(kind: String, id: Int, mode: String) = obj("href" to "$base/media/$kind/$id.wav", "mimeType" to "audio/wav", "mode" to mode)

    // ---------------------------------------------------------------- live guide

    private val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
    private fun nowSec() = Instant.now().epochSecond
    private fun stream(ch: SeedTitle) = obj("id" to ch.id, "title" to ch.title, "logo" to img("logo", "live-${ch.id}"))

    private fun entry(p: Programme, now: Long): Any {
        val live = now >= p.start && now < p.end
        return obj(
            "title" to p.title, "start" to hhmm.format(Instant.ofEpochSecond(p.start)), "end" to hhmm.format(Instant.ofEpochSecond(p.end)),
            "startTime" to p.start, "endTime" to p.end, "isLive" to live, "description" to p.description,
            "progressPercent" to when { live -> ((now - p.start) * 100 / (p.end - p.start)).toInt(); now >= p.end -> 100; else -> 0 },
            "hasReplay" to p.replay,
        )
    }

    private fun epgBatch(c: Ctx): Any {
        val now = nowSec()
        val ids = c.q["streamIds"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
        return coll(ids.mapNotNull { id -> titles["live"]?.get(id)?.takeIf { visible(it, c.pid) } }.map { ch ->
            val entries = guide[ch.id].orEmpty()
            val current = entries.firstOrNull { now >= it.start && now < it.end }
            val next = entries.firstOrNull { it.start >= (current?.end ?: now) }
            obj(
                "streamId" to ch.id, "title" to ch.title, "logo" to img("logo", "live-${ch.id}"),
                "current" to current?.let { entry(it, now) }, "next" to next?.let { entry(it, now) },
            )
        })
    }

    /** start/end are epoch seconds (milliseconds are accepted too); start may fall anywhere inside the entry. */
    private fun replay(c: Ctx): Any {
        val ch = findTitle("live", c.id(0), c.pid).second
        val start = c.q["start"]?.toLongOrNull()?.let { if (it > 100_000_000_000) it / 1000 else it }
            ?: throw HttpError(400, "start is required.")
        val p = guide[ch.id].orEmpty().firstOrNull { start >= it.start && start < it.end }
        if (p == null || !p.replay || p.end > nowSec()) throw HttpError(404, "Replay not available.")
        return obj("href" to "$base/media/replay/${ch.id}-${p.start}.wav", "mimeType" to "audio/wav", "mode" to "replay")
    }

    // ---------------------------------------------------------------- preferences

    private fun preferences(c: Ctx): Any {
        val st = state(c.pid)
        val touched = (st.favs.keys + st.progress.keys).mapNotNull { key ->
            val (kind, id) = key.split(':')
            if (kind == "episode") episodes[id.toInt()]?.series?.let { "series" to it } else titles[kind]?.get(id.toInt())?.let { kind to it }
        }
        fun <T> counts(xs: List<T>) = xs.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }
        val genres = counts(touched.mapNotNull { it.second.genre })
        val actors = counts(touched.flatMap { it.second.cast.map { c -> c.personId } })
        val cats = counts(touched.flatMap { (k, t) -> t.categoryIds.map { (k == "live") to it } })
        fun named(live: Boolean) = cats.filter { it.key.first == live }.mapNotNull { e -> catName(e.key.second)?.let { obj("id" to e.key.second, "name" to it) } }
        val last = (st.favs.values + st.progress.values.map { it.at }).maxOrNull()
        return obj(
            "favoriteGenreIds" to emptyList<Int>(), "favoriteActorIds" to actors.take(5).map { it.key },
            "favoriteCategoryIds" to named(false).take(5), "preferredLiveCategoryIds" to named(true).take(5),
            "affinity" to obj(
                "genres" to genres.associate { it.key to it.value },
                "actors" to actors.mapNotNull { e -> person(e.key)?.let { it.name to e.value } }.toMap(),
                "categories" to cats.mapNotNull { e -> catName(e.key.second)?.let { it to e.value } }.toMap(),
            ),
            "lastEventAt" to last?.let { Instant.ofEpochMilli(it).toString() }, "recalculatedAt" to Instant.now().toString(),
        )
    }

    // ---------------------------------------------------------------- media and artwork

    /** /media/<movie|episode|live|replay|trailer>/<id>[-<start>].wav; all but trailers need a profile token. */
    private fun media(ex: HttpExchange, rel: String, token: String?) {
        val (kind, name) = rel.split('/').let { if (it.size == 2) it[0] to it[1] else throw HttpError(404, "Not found") }
        if (kind != "trailer" && synchronized(lock) { token?.let { sessions[it] }?.profileId == null })
            throw HttpError(401, "Not authenticated")
        val id = name.removeSuffix(".wav").substringBefore('-').toIntOrNull()
        if (!name.endsWith(".wav") || id == null || kind !in setOf("movie", "episode", "live", "replay", "trailer"))
            throw HttpError(404, "Not found")
        if (mediaUnavailable) throw HttpError(503, "Media unavailable")
        val bytes = blobs.getOrPut("$kind/$id") { toneWav(3 + id % 4, 220.0 + (id % 7) * 55 + if (kind == "live") 110 else 0) }
        if (mediaPieceDelayMs <= 0) return send(ex, 200, "audio/wav", bytes)
        ex.responseHeaders.set("Content-Type", "audio/wav")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        bytes.asList().chunked(4096).forEach { ex.responseBody.write(it.toByteArray()); ex.responseBody.flush(); Thread.sleep(mediaPieceDelayMs) }
    }

    /** /img/<poster|backdrop|logo|person>/<key>.png, no token needed. */
    private fun image(ex: HttpExchange, rel: String) {
        val (variant, name) = rel.split('/').let { if (it.size == 2) it[0] to it[1] else throw HttpError(404, "Not found") }
        val (w, h) = when (variant) {
            "poster" -> 240 to 360; "backdrop" -> 480 to 270; "logo" -> 160 to 160; "person" -> 160 to 200
            else -> throw HttpError(404, "Not found")
        }
        if (!name.endsWith(".png")) throw HttpError(404, "Not found")
        send(ex, 200, "image/png", blobs.getOrPut("img/$rel") { artPng(name, w, h) })
    }
}

/** Starts the stand-in on args[0] (default 0 = any free port), optional seed file in args[1], and blocks. */
fun main(args: Array<String>) {
    val seed = args.getOrNull(1)?.let(::File) ?: File("stubs/panel/panel-seed.json")
    val panel = PanelStandIn(seed).start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("Panel stand-in listening on 127.0.0.1:${panel.port}")
    Runtime.getRuntime().addShutdownHook(Thread { panel.stop() })
    CountDownLatch(1).await()
}
