package app.viewer

import android.widget.EditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import common.isLive
import common.prepareScreenChange
import encoding.HexDigits
import futures.FutureListener
import futures.FutureWaiter
import futures.ResolvableFuture
import java.math.RoundingMode
import java.net.ProtocolException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelHomeResponse
import software.brareza.vxplay.data.model.ZenteVelLiveEpgEntry
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse
import software.brareza.vxplay.data.network.ZenteVelApi

abstract class DetailRefresher {
    companion object {
        @JvmField
        var cachedRefreshIcon: ImageVector? = null

        @JvmStatic
        fun matchesEpgQuery(entry: ZenteVelLiveEpgEntry, query: String): Boolean {
            return (entry.title.lowercase(Locale.ROOT).contains(query)) ||
                (entry.description.orEmpty().lowercase(Locale.ROOT).contains(query)) ||
                (entry.start.lowercase(Locale.ROOT).contains(query)) ||
                (entry.end.lowercase(Locale.ROOT).contains(query))
        }

        @JvmStatic
        fun normalizeUrl(raw: String): String {
            val trimmed = raw.trim().removeSurrounding("\"").removeSurrounding("'").trim()
            return when {
                // Protocol-relative URLs such as "//host/path" get https.
                trimmed.startsWith("//") -> "https:$trimmed"
                else -> trimmed
            }
        }

        @JvmStatic
        fun createApi(baseUrl: String): ZenteVelApi {
            var normalizedBaseUrl = baseUrl.trim().removeSuffix("/")
            if (!normalizedBaseUrl.startsWith("http://") && !normalizedBaseUrl.startsWith("https://")) {
                normalizedBaseUrl = "http://$normalizedBaseUrl/"
            } else if (!normalizedBaseUrl.endsWith("/")) {
                normalizedBaseUrl = "$normalizedBaseUrl/"
            }
            val loggingInterceptor = HttpLoggingInterceptor()
            val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .callTimeout(30, TimeUnit.SECONDS)
                .build()
            return Retrofit.Builder()
                .baseUrl(normalizedBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .create(ZenteVelApi::class.java)
        }

        @JvmStatic
        suspend fun refreshSearch(model: MainViewModel, rawQuery: String) {
            val streamId = model.streamId ?: return
            val baseUrl = model.uiState.value.baseUrl
            model.uiState.update { it.copy(searchState = it.searchState.copy(loading = true)) }
            val result = runCatching {
                // coroutineScope cancels the other two requests if one fails, and the first
                // failure reaches the error branch below.
                coroutineScope {
                    val live = async { model.apiClient.searchLive(baseUrl, streamId, rawQuery) }
                    val vod = async { model.apiClient.searchVod(baseUrl, streamId, rawQuery) }
                    val catalog = async { model.apiClient.searchCatalog(baseUrl, streamId, rawQuery) }
                    Triple(live.await(), vod.await(), catalog.await())
                }
            }
            result.onSuccess { (liveResults, vodResults, catalogResults) ->
                // a newer query replaced this one while it was loading
                if (!model.uiState.value.searchState.query.trim().equals(rawQuery, ignoreCase = true)) {
                    return@onSuccess
                }
                val seriesResults = catalogResults.filter {
                    val type = it.type.trim().lowercase(Locale.ROOT)
                    type == "series" || type == "tv"
                }
                loadEpgBatch(model, baseUrl, streamId, liveResults)
                // matchesEpgQuery lowercases only the entry fields, so the term must be lowercased
                // here.
                val term = rawQuery.trim().lowercase(Locale.ROOT)
                val programResults = if (term.isBlank()) {
                    emptyList()
                } else {
                    // Channels from the search results win. The live catalog and the home rails
                    // only fill in ids not already present.
                    val channels = buildMap<Int, ZenteVelCatalogItem> {
                        liveResults.filter { it.isLive }.forEach { put(it.id, it) }
                        model.uiState.value.liveCatalog.items.filter { it.isLive }.forEach { putIfAbsent(it.id, it) }
                        model.uiState.value.homeResponse?.rails.orEmpty()
                            .flatMap { it.items }
                            .filter { it.isLive }
                            .forEach { putIfAbsent(it.id, it) }
                    }
                    val hits = ArrayList<EpgSearchResult>()
                    for ((channelId, channel) in channels) {
                        val batchItem = model.playlistsById[channelId]
                        for (entry in listOfNotNull(batchItem?.current, batchItem?.next)) {
                            if (matchesEpgQuery(entry, term)) {
                                hits.add(EpgSearchResult(channel, entry))
                            }
                        }
                        for (entry in model.epgByStreamId[channelId]?.entries.orEmpty()) {
                            if (matchesEpgQuery(entry, term)) {
                                hits.add(EpgSearchResult(channel, entry))
                            }
                        }
                    }
                    // The same programme can come from both the batch current/next and the stream
                    // guide. Duplicates per channel, times and title are dropped before the first
                    // 40 are kept.
                    val seenPrograms = HashSet<String>()
                    hits.filter { hit ->
                        val entry = hit.entry
                        seenPrograms.add(
                            "${hit.item.id}:" + listOfNotNull(
                                entry.startTime?.toString(),
                                entry.endTime?.toString(),
                                entry.start,
                                entry.end,
                                entry.title,
                            ).joinToString(":"),
                        )
                    }.take(40)
                }
                model.uiState.update { visibleState ->
                    visibleState.copy(
                        searchState = visibleState.searchState.copy(
                            loading = false,
                            resultsLive = liveResults,
                            resultsVod = vodResults,
                            resultsSeries = seriesResults,
                            resultsPrograms = programResults,
                        ),
                    )
                }
            }
            val error = result.exceptionOrNull()
            // Cancellation is expected when a search is cleared or replaced, so it is never shown
            // as an error.
            if (error != null && error !is CancellationException &&
                model.uiState.value.searchState.query.trim().equals(rawQuery, ignoreCase = true)
            ) {
                model.uiState.update { visibleState ->
                    visibleState.copy(
                        error = error.message,
                        searchState = visibleState.searchState.copy(loading = false),
                    )
                }
            }
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            val version: Protocol
            val codeStart: Int
            when {
                // The expected layout is "HTTP/1.x " with the minor version at index 7, a space at
                // index 8 and the three-digit code at 9..11. Example: "HTTP/1.1 200 OK" becomes
                // HTTP_1_1, 200 and "OK".
                statusLine.startsWith("HTTP/1.") -> {
                    if (statusLine.length < 9 || statusLine[8] != ' ') throw ProtocolException("Unexpected status line: $statusLine")
                    version = when (statusLine[7]) {
                        '0' -> Protocol.HTTP_1_0
                        '1' -> Protocol.HTTP_1_1
                        else -> throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    codeStart = 9
                }
                // Status lines starting with "ICY " are accepted as HTTP/1.0, with the code right
                // after the prefix.
                statusLine.startsWith("ICY ") -> {
                    version = Protocol.HTTP_1_0
                    codeStart = 4
                }
                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }
            if (statusLine.length < codeStart + 3) throw ProtocolException("Unexpected status line: $statusLine")
            val code = statusLine.substring(codeStart, codeStart + 3).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")
            var message = ""
            // The reason phrase is optional. "ICY 200" parses with an empty message, but any text
            // after the code must be preceded by a space.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') throw ProtocolException("Unexpected status line: $statusLine")
                message = statusLine.substring(codeStart + 4)
            }
            return StatusLine(version, code, message)
        }

        @JvmStatic
        suspend fun loadEpgBatch(model: MainViewModel, baseUrl: String, StreamId: String, streams: List<ZenteVelCatalogItem>) {
            // Only live channels without a cached batch entry are requested, at most 24 per call.
            // An empty list makes no request.
            val ids = streams
                .filter { it.isLive }
                .map { it.id }
                .filter { it !in model.playlistsById }
                .take(24)
            if (ids.isEmpty()) return
            // Failures are swallowed, so search still shows live and VOD results. The refresh time
            // is set only after a successful fetch.
            runCatching {
                val batch = model.apiClient.fetchLiveEpgBatch(baseUrl, StreamId, ids)
                batch.items.forEach { item ->
                    model.playlistsById[item.streamId] = item
                }
                model.epgRefreshMillis = System.currentTimeMillis()
            }
        }

        // Multiplies and clamps to Long.MIN_VALUE / Long.MAX_VALUE on overflow.
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // Each operand contributes between 1 and 64 to this sum. Above 65 the product always
            // fits in a Long, so the plain multiply is used. Below 64 it always overflows.
            val leadingZeros = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() +
                b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
            if (leadingZeros > Long.SIZE_BITS + 1) {
                return a * b
            }
            // Adding the sign bit of a xor b turns Long.MAX_VALUE into Long.MIN_VALUE when the
            // signs differ, so the clamp matches the sign of the true product.
            var limit = Long.MAX_VALUE + ((a xor b) ushr (Long.SIZE_BITS - 1))
            // Long.MIN_VALUE times a negative number can't be represented even though the bit
            // count alone allows it.
            if (leadingZeros < Long.SIZE_BITS || (a < 0 && b == Long.MIN_VALUE)) {
                return limit
            }
            val result = a * b
            // In the borderline case, overflow is detected by dividing back. The a == 0 guard
            // avoids division by zero.
            if (a == 0L || result / a == b) {
                return result
            }
            return limit
        }

        @JvmStatic
        fun buildHomeRails(
            response: ZenteVelHomeResponse?,
            preferences: ZenteVelUserPreferencesResponse?,
            continueWatching: List<ZenteVelCatalogItem>,
            favorites: List<ZenteVelCatalogItem>,
        ): List<ZenteVelCatalogItem> {
            val rails = response?.rails.orEmpty().filter { it.items.isNotEmpty() }
            // Without any non-empty rail, only the featured item can be returned, so the result
            // holds at most one item.
            if (rails.isEmpty()) {
                val fallbackItems = distinctByItemKey(response?.featured?.let { listOf(it) }.orEmpty())
                return fallbackItems.take(maxOf(12, 12))
            }

            val favoriteCategoryIds = preferences?.favoriteCategoryIds.orEmpty().map { it.id }.toSet()
            val preferredLiveCategoryIds = preferences?.preferredLiveCategoryIds.orEmpty().map { it.id }.toSet()
            val affinityCategories = preferences?.affinity?.categories.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            val affinityGenres = preferences?.affinity?.genres.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            val affinityActors = preferences?.affinity?.actors.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            // Keys use type and id, so the same id under another type counts as a different item.
            val completed = (continueWatching + favorites).map(::itemKey).toSet()

            data class ScoredHomeItem(
                val item: ZenteVelCatalogItem,
                val score: Double,
            )

            // An item that appears on several rails is scored only at its first occurrence.
            val seenKeys = LinkedHashSet<String>()
            val candidates = rails.flatMap { rail ->
                rail.items.mapIndexed { itemIndex, item ->
                    if (!seenKeys.add(itemKey(item))) return@mapIndexed null
                    val categoryIds = buildSet {
                        item.primaryCategoryId?.let { add(it) }
                        addAll(item.categoryIds)
                    }
                    val categoryNames = item.categoryNames.map { it.trim().lowercase(Locale.ROOT) }.toSet()
                    val genre = item.meta?.genre?.trim()?.lowercase(Locale.ROOT)
                    val actors = item.meta?.castNames.orEmpty().map { it.trim().lowercase(Locale.ROOT) }.toSet()
                    val live = item.type.equals("live", ignoreCase = true) || item.contentKind.equals("live", ignoreCase = true)
                    var score = 0.0
                    if (categoryIds.any { it in favoriteCategoryIds }) score += 42.0
                    if (live && categoryIds.any { it in preferredLiveCategoryIds }) {
                        score += 46.0
                    }
                    if (categoryNames.any { it in affinityCategories }) score += 24.0
                    if (genre != null && genre in affinityGenres) score += 18.0
                    if (actors.any { actor -> affinityActors.any { liked -> actor.contains(liked) || liked.contains(actor) } }) score += 16.0
                    if (rail.catalogType.equals("vod", ignoreCase = true)) score += 8.0
                    if (rail.catalogType.equals("series", ignoreCase = true)) score += 7.0
                    if (rail.type.equals("latest", ignoreCase = true)) score += 5.0
                    if (!item.backdrop.isNullOrBlank()) score += 3.0
                    if (!item.poster.isNullOrBlank()) score += 1.5
                    if (!item.addedAt.isNullOrBlank()) score += 2.0
                    // Position bonus: index 0 adds 4.4, index 7 adds 0.55, and index 8 onward adds
                    // nothing.
                    score += maxOf(0, 8 - itemIndex) * 0.55
                    ScoredHomeItem(item, score)
                }.filterNotNull()
            }

            val scoredItems = distinctByItemKey(
                candidates
                    .filterNot { entry -> itemKey(entry.item) in completed }
                    .sortedByDescending { it.score }
                    .map { it.item },
            ).toMutableList()

            // The featured item goes first whenever it isn't already present, even if it was
            // watched or favourited.
            response?.featured?.let { featured ->
                val featuredKey = itemKey(featured)
                if (scoredItems.none { itemKey(it) == featuredKey }) {
                    scoredItems.add(0, featured)
                }
            }

            // top up with already watched or favourite items when too few remain
            if (scoredItems.size < maxOf(12, 12)) {
                scoredItems += distinctByItemKey(
                    candidates
                        .sortedByDescending { it.score }
                        .map { it.item },
                ).filter { item -> scoredItems.none { itemKey(it) == itemKey(item) } }
            }

            return distinctByItemKey(scoredItems).take(maxOf(12, 12))
        }

        @JvmStatic
        fun setRefreshing(model: MainViewModel, refreshing: Boolean) {
            model.uiState.update { it.copy(searchState = it.searchState.copy(editing = refreshing)) }
        }

        @JvmStatic
        fun intToHex(n: Int): String {
            // Without this, every digit would be skipped and the result would be empty.
            if (n == 0) {
                return "0"
            }

            val hexDigitTable = HexDigits.CHARS
            val buf = charArrayOf(
                hexDigitTable[n shr 28 and 0xf],
                hexDigitTable[n shr 24 and 0xf],
                hexDigitTable[n shr 20 and 0xf],
                hexDigitTable[n shr 16 and 0xf],
                hexDigitTable[n shr 12 and 0xf],
                hexDigitTable[n shr 8 and 0xf],
                hexDigitTable[n shr 4 and 0xf],
                hexDigitTable[n and 0xf],
            )

            var cursor = 0
            // Leading zero digits are dropped. A negative n has a non-zero top nibble and keeps
            // all 8 digits.
            while (cursor < 8 && buf[cursor] == '0') {
                ++cursor
            }

            return buf.concatToString(cursor, 8)
        }

        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            checkNonNegative(a, "a")
            checkNonNegative(b, "b")
            // gcd(0, b) is b. Stripping trailing zeros from 0 would never yield an odd value.
            if (a == 0L) {
                return b
            } else if (b == 0L) {
                return a
            }
            val aTwos = a.countTrailingZeroBits()
            val newA = a shr aTwos
            val bTwos = b.countTrailingZeroBits()
            var x = newA
            var y = b shr bTwos
            // binary GCD: both x and y stay odd
            while (x != y) {
                val delta = x - y
                // Equals delta when delta is negative and 0 otherwise, so no branch is needed.
                val minDeltaOrZero = delta and (delta shr (Long.SIZE_BITS - 1))
                // The absolute value of delta. y then becomes min(x, y), and x becomes |x - y|
                // with its factors of two removed, which keeps both odd. Example: gcd(12, 18)
                // strips to x = 3 and y = 9, reaches 3, then shifts left by min(2, 1) to give 6.
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                x = absDelta shr absDelta.countTrailingZeroBits()
            }
            return x shl minOf(aTwos, bTwos)
        }

        @JvmStatic
        fun sameInt(a: Int, b: Int) = a == b

        @JvmStatic
        fun formatDuration(value: Int): String {
            // The value is in minutes. Example: 135 gives "2h 15m", 120 gives "2h" and 45 gives
            // "45m". Zero or negative gives "".
            if (value <= 0) return ""
            val hours = value / 60
            val minutes = value % 60
            return when {
                hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
                hours > 0 -> "${hours}h"
                else -> "${minutes}m"
            }
        }

        @JvmStatic
        fun formatDate(literal: String): String {
            val raw = literal.trim()
            if (raw.isBlank()) return ""
            return runCatching {
                // Only a leading "yyyy-MM-dd" part is read. Other shapes are returned trimmed, and
                // non-numeric parts fall back to the raw text.
                val parts = raw.take(10).split("-")
                if (parts.size == 3) {
                    val year = parts[0].toInt()
                    // Calendar months are zero-based.
                    val month = parts[1].toInt() - 1
                    val day = parts[2].toInt()
                    // The Calendar is lenient, so an out-of-range day rolls into the next month
                    // instead of failing.
                    SimpleDateFormat("dd MMM yyyy", Locale.US).format(Calendar.getInstance().apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, day)
                    }.time)
                } else {
                    raw
                }
            }.getOrElse { raw }
        }

        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val v1 = val1.toRawBits().toLong()
            val v2 = val2.toRawBits().toLong()
            // The mask stops the sign extension of a negative second value from overwriting the
            // first value, which sits in the high 32 bits.
            return (v1 shl 32) or (v2 and 0xFFFFFFFF)
        }

        @JvmStatic
        fun createDefaultState(): MutableState<Unit> {
            // neverEqualPolicy makes every write of Unit count as a change. Without it, re-setting
            // Unit would never notify readers.
            return mutableStateOf(Unit, neverEqualPolicy())
        }

        @JvmStatic
        fun distinctByItemKey(items: List<ZenteVelCatalogItem>): ArrayList<ZenteVelCatalogItem> {
            val seen = HashSet<String>()
            val out = ArrayList<ZenteVelCatalogItem>()
            for (item in items) {
                if (seen.add(itemKey(item))) {
                    out.add(item)
                }
            }
            return out
        }

        @JvmStatic
        fun divideRounded(p: Long, q: Long, mode: RoundingMode): Long {
            // q == 0 throws ArithmeticException here.
            var div = p / q
            val rem = p - q * div

            if (rem != 0L) {
                // This is +1 when the true quotient is positive and -1 when negative. Integer
                // division has truncated toward zero, so stepping away from zero means adding
                // signum.
                val signum = 1 or ((p xor q) shr (Long.SIZE_BITS - 1)).toInt()
                val increment: Boolean = when (mode) {
                    RoundingMode.UNNECESSARY -> throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    RoundingMode.DOWN -> false
                    RoundingMode.CEILING -> signum >= 0
                    RoundingMode.FLOOR -> signum < 0
                    RoundingMode.UP -> true
                    RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {

                        val absRem = abs(rem)
                        // Gives the sign of 2|rem| - |q| without doubling rem, which could
                        // overflow. Zero means an exact tie.
                        val cmpRemToHalfDivisor = absRem - (abs(q) - absRem)

                        if (cmpRemToHalfDivisor == 0L) {
                            // Example: 7/2 gives div 3 with a tie. HALF_EVEN rounds it to 4
                            // because 3 is odd. -7/2 gives -3, which rounds to -4.
                            mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (div and 0x1L) == 1L)
                        } else {
                            cmpRemToHalfDivisor > 0
                        }
                    }
                }

                if (increment) {
                    return div + signum
                }

                return div
            }

            return div
        }

        @JvmStatic
        fun hasInputType(text: EditText): Boolean {
            return text.inputType != 0
        }

        @JvmStatic
        fun <T> createLazy(initializer: () -> T): Lazy<T> {
            return lazy(initializer)
        }

        @JvmStatic
        fun <T> createUnsafeLazy(initializer: () -> T): Lazy<T> {
            // There is no synchronization, so the lazy value must only be read from one thread.
            return lazy(LazyThreadSafetyMode.NONE, initializer)
        }

        @JvmStatic
        fun itemKey(item: ZenteVelCatalogItem): String {
            // Example: type "Movie" with id 5 gives "movie:5".
            return "${item.type.lowercase(Locale.ROOT)}:${item.id}"
        }

        @Composable
        @JvmStatic
        fun drawImage(
            painter: Painter,
            contentDescription: String?,
            modifier: Modifier = Modifier,
            alignment: Alignment = Alignment.Center,
            contentScale: ContentScale = ContentScale.Fit,
            alpha: Float = DefaultAlpha,
            colorFilter: ColorFilter? = null,
        ) {
            // Semantics are added only when a description is given. A null description leaves the
            // image out of the accessibility tree.
            val semanticsModifier = if (contentDescription != null) {
                Modifier.semantics {
                    this.contentDescription = contentDescription
                    this.role = Role.Image
                }
            } else {
                Modifier
            }
            // This Layout has no children and takes the minimum constraints. The size must come
            // from the modifier, or the image is drawn at zero size.
            Layout(
                modifier = modifier.then(semanticsModifier)
                    .clipToBounds()
                    .paint(
                        painter,
                        alignment = alignment,
                        contentScale = contentScale,
                        alpha = alpha,
                        colorFilter = colorFilter,
                    ),
                measurePolicy = { _, constraints ->
                    layout(constraints.minWidth, constraints.minHeight) {}
                },
            )
        }

        @JvmStatic
        fun checkIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index !in 0..<size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            // The order check runs first, so reversed indices report IllegalArgumentException even
            // when out of range.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        @JvmStatic
        fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            // Nothing checks bounds up front, so a range past either array throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // One test rejects a negative offset or count. Comparing size - offset avoids overflow
            // in offset + byteCount.
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun checkedAdd(a: Long, b: Long): Long {
            val result = a + b
            // overflow only when both operands share a sign that the result lost
            if (!(((a xor b) < 0L) or ((a xor result) >= 0L))) {
                throw ArithmeticException("overflow: checkedAdd($a, $b)")
            }
            return result
        }

        @JvmStatic
        val refreshIcon: ImageVector
            get() {
                // The vector is built on first access and cached in cachedRefreshIcon for later
                // calls.
                val existing = cachedRefreshIcon
                if (existing != null) return existing
                val built = ImageVector.Builder(
                    name = "Outlined.Refresh",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                ).apply {
                    path(fill = SolidColor(Color.Black)) {
                        moveTo(17.65f, 6.35f)
                        curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
                        curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
                        reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
                        curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
                        horizontalLineToRelative(-2.08f)
                        curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
                        curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                        reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
                        curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        lineTo(13.0f, 11.0f)
                        horizontalLineToRelative(7.0f)
                        verticalLineTo(4.0f)
                        lineToRelative(-2.35f, 2.35f)
                        close()
                    }
                }.build()
                cachedRefreshIcon = built
                return built
            }

        @JvmStatic
        fun clearSearch(model: MainViewModel) {
            // The running search is cancelled before the results are cleared, so it can't write
            // old results back.
            model.refreshJob?.cancel()
            model.uiState.update {
                it.copy(
                    screen = it.searchState.returnScreen,
                    searchState = it.searchState.copy(
                        query = "",
                        editing = false,
                        loading = false,
                        resultsLive = emptyList(),
                        resultsVod = emptyList(),
                        resultsSeries = emptyList(),
                        resultsPrograms = emptyList(),
                    ),
                )
            }
        }

        @JvmStatic
        fun startSearch(model: MainViewModel) {
            model.uiState.update {
                prepareScreenChange(it).copy(
                    screen = ContentType.Search,
                    searchState = it.searchState.copy(
                        returnScreen = it.screen,
                    ),
                )
            }
        }
    }

    abstract fun linkNode(waiter: FutureWaiter, next: FutureWaiter?)

    abstract fun assignOwner(waiter: FutureWaiter, thread: Thread?)

    abstract fun reset()

    abstract fun compareAndSetPair(future: ResolvableFuture, expect: FutureListener?, update: FutureListener?): Boolean

    abstract fun compareAndSetValue(future: ResolvableFuture, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetLink(future: ResolvableFuture, expect: FutureWaiter?, update: FutureWaiter?): Boolean
}
