/*
 * Holds stateless helpers used by the main view model for search, programme-guide lookups,
 * home-screen ranking and text formatting. A search fires three API requests in parallel. It then
 * fills the guide cache for the live results and builds programme matches from that cache. All of
 * it is written into the shared `uiState` only if the query is still current. Home ranking scores
 * rail items against user preferences and uses `itemKey` throughout to drop duplicates. The search
 * screen is entered through `startSearch` and left through `clearSearch`, which restores the
 * screen saved on entry.
 */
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

        @JvmStatic
        fun matchesEpgQuery(entry: ZenteVelLiveEpgEntry, query: String): Boolean {
            // Only the entry fields are lowercased, so the caller must pass an already lowercased
            // query; `refreshSearch` passes its trimmed, lowercased term. A missing description
            // counts as empty.
            return (entry.title.lowercase(Locale.ROOT).contains(query)) ||
                (entry.description.orEmpty().lowercase(Locale.ROOT).contains(query)) ||
                (entry.start.lowercase(Locale.ROOT).contains(query)) ||
                (entry.end.lowercase(Locale.ROOT).contains(query))
        }

        @JvmStatic
        fun normalizeUrl(raw: String): String {
            // Quotes are stripped once from each end, double quotes first, and then the result is
            // trimmed again. For example, `'//cdn/x.png'` becomes `//cdn/x.png`.
            val trimmed = raw.trim().removeSurrounding("\"").removeSurrounding("'").trim()
            return when {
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
            // The call timeout caps the whole request at 30 seconds, including connecting and
            // reading.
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
            // Without a stream id nothing happens and the loading flag is not set.
            val streamId = model.streamId ?: return
            val baseUrl = model.uiState.value.baseUrl
            model.uiState.update { it.copy(searchState = it.searchState.copy(loading = true)) }
            val result = runCatching {
                // `coroutineScope` makes the three requests run concurrently. If any one fails,
                // the others are cancelled and the failure ends up in `result`.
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
                // The series list comes from the catalog results whose type is "series" or "tv",
                // compared after trimming and lowercasing.
                val seriesResults = catalogResults.filter {
                    val type = it.type.trim().lowercase(Locale.ROOT)
                    type == "series" || type == "tv"
                }
                // This fills `playlistsById` for the live results so that the current and next
                // programmes below can be matched.
                loadEpgBatch(model, baseUrl, streamId, liveResults)
                val term = rawQuery.trim().lowercase(Locale.ROOT)
                val programResults = if (term.isBlank()) {
                    emptyList()
                } else {
                    // Channels are keyed by id. Live search results are added first, then the live
                    // catalog, then live items from the home rails. `putIfAbsent` keeps the first
                    // item seen for each id.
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
                        // For each channel, the cached current and next programmes are checked
                        // first and then every entry in its full guide.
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
                    // A programme is identified by channel id plus whichever of its start time,
                    // end time, start, end and title are present. The same programme found in both
                    // sources is kept once, in first-seen order. At most 40 are returned.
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
                            resultsMovies = vodResults,
                            resultsSeries = seriesResults,
                            resultsEpg = programResults,
                        ),
                    )
                }
            }
            val error = result.exceptionOrNull()
            // Because `runCatching` also catches cancellation, a cancelled search is left out here
            // and never shown as an error. Errors from an outdated query are dropped as well.
            if (error != null && error !is CancellationException &&
                model.uiState.value.searchState.query.trim().equals(rawQuery, ignoreCase = true)
            ) {
                model.uiState.update { visibleState ->
                    visibleState.copy(
                        errorMessage = error.message,
                        searchState = visibleState.searchState.copy(loading = false),
                    )
                }
            }
        }


        @JvmStatic
        suspend fun loadEpgBatch(model: MainViewModel, baseUrl: String, StreamId: String, streams: List<ZenteVelCatalogItem>) {
            // At most 24 ids are requested per call. They must be live and not already cached, so
            // repeated searches fetch only the channels that are new.
            val ids = streams
                .filter { it.isLive }
                .map { it.id }
                .filter { it !in model.playlistsById }
                .take(24)
            if (ids.isEmpty()) return
            // On failure nothing is cached and `lastEpgRefresh` keeps its old value. The exception
            // is discarded.
            runCatching {
                val batch = model.apiClient.fetchLiveEpgBatch(baseUrl, StreamId, ids)
                batch.items.forEach { item ->
                    model.playlistsById[item.streamId] = item
                }
                model.lastEpgRefresh = System.currentTimeMillis()
            }
        }


        @JvmStatic
        fun buildHomeRails(
            response: ZenteVelHomeResponse?,
            preferences: ZenteVelUserPreferencesResponse?,
            continueWatching: List<ZenteVelCatalogItem>,
            favorites: List<ZenteVelCatalogItem>,
        ): List<ZenteVelCatalogItem> {
            // With no non-empty rail, the result is just the featured item, or an empty list when
            // there is none.
            val rails = response?.rails.orEmpty().filter { it.items.isNotEmpty() }
            if (rails.isEmpty()) {
                val fallbackItems = distinctByItemKey(response?.featured?.let { listOf(it) }.orEmpty())
                return fallbackItems.take(maxOf(12, 12))
            }

            val favoriteCategoryIds = preferences?.favoriteCategoryIds.orEmpty().map { it.id }.toSet()
            val preferredLiveCategoryIds = preferences?.preferredLiveCategoryIds.orEmpty().map { it.id }.toSet()
            val affinityCategories = preferences?.affinity?.categories.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            val affinityGenres = preferences?.affinity?.genres.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            val affinityActors = preferences?.affinity?.actors.orEmpty().keys.map { it.trim().lowercase(Locale.ROOT) }.toSet()
            // Items already in continue-watching or favorites are held back during ranking and
            // used only for the top-up below.
            val completed = (continueWatching + favorites).map(::itemKey).toSet()

            data class ScoredHomeItem(
                val item: ZenteVelCatalogItem,
                val score: Double,
            )

            val seenKeys = LinkedHashSet<String>()
            // `seenKeys` is shared across all rails, so an item is scored only where it first
            // appears. Later copies are skipped even if they would score higher.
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
                    // Actor names match when either lowercased name contains the other, so a liked
                    // surname also matches the full name.
                    if (actors.any { actor -> affinityActors.any { liked -> actor.contains(liked) || liked.contains(actor) } }) score += 16.0
                    if (rail.catalogType.equals("vod", ignoreCase = true)) score += 8.0
                    if (rail.catalogType.equals("series", ignoreCase = true)) score += 7.0
                    if (rail.type.equals("latest", ignoreCase = true)) score += 5.0
                    if (!item.backdrop.isNullOrBlank()) score += 3.0
                    if (!item.poster.isNullOrBlank()) score += 1.5
                    if (!item.addedAt.isNullOrBlank()) score += 2.0
                    // Position bonus: index 0 adds 4.4, index 2 adds 3.3, and index 8 or later
                    // adds nothing. For example, a vod item at index 2 with a favorite category
                    // and a backdrop scores 42 + 8 + 3 + 3.3 = 56.3.
                    score += maxOf(0, 8 - itemIndex) * 0.55
                    ScoredHomeItem(item, score)
                }.filterNotNull()
            }

            // Items are sorted by score, highest first, and only after the watched and favorite
            // items are removed.
            val scoredItems = distinctByItemKey(
                candidates
                    .filterNot { entry -> itemKey(entry.item) in completed }
                    .sortedByDescending { it.score }
                    .map { it.item },
            ).toMutableList()

            // The featured item goes to the front unless it is already in the list. This check
            // does not look at the watched and favorite set.
            response?.featured?.let { featured ->
                val featuredKey = itemKey(featured)
                if (scoredItems.none { itemKey(it) == featuredKey }) {
                    scoredItems.add(0, featured)
                }
            }

            // top up with already watched or favourite items when too few remain
            if (scoredItems.size < maxOf(12, 12)) {
                // The top-up reuses the full ranked candidates, including the held-back items, and
                // appends those not yet present until the final cut.
                scoredItems += distinctByItemKey(
                    candidates
                        .sortedByDescending { it.score }
                        .map { it.item },
                ).filter { item -> scoredItems.none { itemKey(it) == itemKey(item) } }
            }

            // The result is trimmed to at most 12 items.
            return distinctByItemKey(scoredItems).take(maxOf(12, 12))
        }

        @JvmStatic
        fun setRefreshing(model: MainViewModel, refreshing: Boolean) {
            // Writes the flag into `searchState.editing`; no other state changes.
            model.uiState.update { it.copy(searchState = it.searchState.copy(editing = refreshing)) }
        }


        @JvmStatic
        fun formatDuration(value: Int): String {
            // The value is read as minutes. For example, 135 gives "2h 15m", 120 gives "2h" and 45
            // gives "45m". Zero or a negative value gives an empty string.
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
                // Only the first ten characters are read, so anything after a year-month-day
                // prefix (such as a time) is ignored.
                val parts = raw.take(10).split("-")
                if (parts.size == 3) {
                    val year = parts[0].toInt()
                    // `Calendar` months start at zero, so the month from the text is reduced by
                    // one.
                    val month = parts[1].toInt() - 1
                    val day = parts[2].toInt()
                    // The fields are set on a lenient `Calendar`, so an out-of-range day rolls
                    // over into the next month instead of failing. A part that is not a number
                    // throws, and the trimmed input is returned instead.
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
        fun distinctByItemKey(items: List<ZenteVelCatalogItem>): ArrayList<ZenteVelCatalogItem> {
            // The first item with each key is kept, and input order is preserved.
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
        fun itemKey(item: ZenteVelCatalogItem): String {
            // The type is lowercased, so "Movie" and "movie" with the same id share a key, while
            // different types with the same id do not.
            return "${item.type.lowercase(Locale.ROOT)}:${item.id}"
        }



        @JvmStatic
        fun clearSearch(model: MainViewModel) {
            // The running job is cancelled before the state is reset, so results arriving later
            // are not written. `errorMessage` is left as it is.
            model.refreshJob?.cancel()
            model.uiState.update {
                it.copy(
                    screen = it.searchState.returnScreen,
                    searchState = it.searchState.copy(
                        query = "",
                        editing = false,
                        loading = false,
                        resultsLive = emptyList(),
                        resultsMovies = emptyList(),
                        resultsSeries = emptyList(),
                        resultsEpg = emptyList(),
                    ),
                )
            }
        }

        @JvmStatic
        fun startSearch(model: MainViewModel) {
            model.uiState.update {
                // `prepareScreenChange` is applied to the state before the switch. The screen
                // being left is saved as `returnScreen`, and the query and results are kept.
                prepareScreenChange(it).copy(
                    screen = ContentType.Search,
                    searchState = it.searchState.copy(
                        returnScreen = it.screen,
                    ),
                )
            }
        }
    }

}
