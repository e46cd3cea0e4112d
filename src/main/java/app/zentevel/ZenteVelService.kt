/*
 * Wraps a Retrofit API. Each suspend method gets an API object for its base URL from api(), adds
 * an Authorization value from bearerHeader() (except the two login calls), sends a request model,
 * and passes the Response to unwrapResponse(). That helper throws ZenteVelException, built from
 * errorMessage(), on a failed status or a null body. The four methods returning Unit check
 * isSuccessful themselves and throw the same way. The class also implements Media3's
 * SubtitleParser.Factory, where supportsFormat(), create() and getCueReplacementBehavior() each
 * recognise the same eight subtitle MIME types. The companion holds static helpers that read no
 * instance state, and kind is read only by n() to pick a collection type.
 */
package app.zentevel

import okhttp3.Protocol

import androidx.emoji2.text.EmojiSpan

import okio.Path

import zentevel.ZenteVelException

import android.graphics.Typeface
import android.text.Editable
import android.text.Selection

import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

import app.viewer.DetailRefresher

import org.json.JSONObject

import retrofit2.Response

import software.brareza.vxplay.data.model.ZenteVelAppBootstrapRequest
import software.brareza.vxplay.data.model.ZenteVelCodeLoginRequest
import software.brareza.vxplay.data.model.ZenteVelCreateProfileRequest
import software.brareza.vxplay.data.model.ZenteVelEnterProfileRequest
import software.brareza.vxplay.data.model.ZenteVelFavoriteToggleRequest
import software.brareza.vxplay.data.model.ZenteVelLoginRequest
import software.brareza.vxplay.data.model.ZenteVelProfileMutationResponse
import software.brareza.vxplay.data.model.ZenteVelProgressUpdateRequest
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckRequest
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadTokenRequest
import software.brareza.vxplay.data.model.ZenteVelUpdateProfileRequest
import software.brareza.vxplay.data.network.ZenteVelApi

import android.view.inputmethod.InputConnection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.media3.common.Format
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import okio.Path.Companion.toPath
import software.brareza.vxplay.data.model.ZenteVelAppAccessResponse
import software.brareza.vxplay.data.model.ZenteVelCastCollectionResponse
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse
import software.brareza.vxplay.data.model.ZenteVelCatalogPageResponse
import software.brareza.vxplay.data.model.ZenteVelCategoriesResponse
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse
import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse
import software.brareza.vxplay.data.model.ZenteVelHomeResponse
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchResponse
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import software.brareza.vxplay.data.model.ZenteVelLoginResponse
import software.brareza.vxplay.data.model.ZenteVelPersonAvailableContentResponse
import software.brareza.vxplay.data.model.ZenteVelProfilesResponse
import software.brareza.vxplay.data.model.ZenteVelSeriesDetailResponse
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckResponse
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse

/**
 * Client for the Viewer-X API.  Each call authenticates with a bearer token and
 * returns the response body.  Failed requests result in thrown
 * [ZenteVelException] instances that must be handled by callers.
 *
 * Depending on [kind], an instance also acts as a subtitle parser factory,
 * a typeface resolver, a clock and a collection factory.
 */
public class ZenteVelService(@JvmField public val kind: Int) : SubtitleParser.Factory {

    /**
     * The no-argument form fixes kind at 16, which is none of 18, 19 or 20, so n() on such an
     * instance returns a LinkedHashMap.
     */
    public constructor() : this(16) {
    }

    /**
     * Login sends no bearer header, unlike most calls below. Only the username is trimmed; the
     * password goes out exactly as given, so surrounding spaces in it are part of the credential.
     */
    public suspend fun login(baseUrl: String, username: String, password: String): ZenteVelLoginResponse {
        val request = ZenteVelLoginRequest(username = username.trim(), password = password)
        val response = api(baseUrl).login(request)
        // A non-success status or a null body both throw inside unwrapResponse, so a returned
        // value is always the decoded body.
        return unwrapResponse(response)
    }

    /**
     * Logs in with a code plus the device's identity instead of a password; the code is trimmed,
     * while the device fields, including the two nullable ones, go into the request unchanged.
     */
    public suspend fun codeLogin(
        baseUrl: String,
        code: String,
        deviceId: String,
        deviceName: String,
        deviceType: String?,
        appInstanceId: String?,
    ): ZenteVelLoginResponse {
        val request = ZenteVelCodeLoginRequest(
            code = code.trim(),
            deviceId = deviceId,
            deviceName = deviceName,
            deviceType = deviceType,
            appInstanceId = appInstanceId,
        )
        val response = api(baseUrl).codeLogin(request)
        return unwrapResponse(response)
    }

    public suspend fun requestUpdateDownload(
        currentVersion: Int,
        baseUrl: String,
        token: String,
        targetBuildId: String,
        packageName: String,
    ): ZenteVelUpdateDownloadResponse {
        // currentVersion, the first parameter, is sent as currentVersionCode; baseUrl comes second
        // here, so positional callers must keep this order in mind.
        val response = api(baseUrl).requestUpdateDownload(
            authorization = bearerHeader(token),
            request = ZenteVelUpdateDownloadTokenRequest(
                packageName = packageName,
                currentVersionCode = currentVersion,
                targetBuildId = targetBuildId,
            ),
        )
        return unwrapResponse(response)
    }

    public suspend fun bootstrap(baseUrl: String, token: String): ZenteVelAppAccessResponse {
        // The request body is built from three fixed strings, so only baseUrl and token vary
        // between calls to bootstrap.
        val response = api(baseUrl).bootstrap(
            authorization = bearerHeader(token),
            request = ZenteVelAppBootstrapRequest("com.demobrand.app", "demobrand", "demobrand"),
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchProfiles(baseUrl: String, token: String): ZenteVelProfilesResponse {
        val response = api(baseUrl).profiles(bearerHeader(token))
        return unwrapResponse(response)
    }

    public suspend fun createProfile(
        baseUrl: String,
        token: String,
        name: String,
        avatar: String?,
        showAdult: Boolean?,
        isKids: Boolean,
        showKids: Boolean?,
        pin: String?,
    ): Any? {
        // isKids becomes the profileType text: true sends "kids", false sends "standard". The name
        // is trimmed; avatar, the two visibility flags and pin are sent as given, null included.
        val response = api(baseUrl).createProfile(
            authorization = bearerHeader(token),
            request = ZenteVelCreateProfileRequest(
                name = name.trim(),
                avatar = avatar,
                showAdult = showAdult,
                profileType = if (isKids) "kids" else "standard",
                showKids = showKids,
                pin = pin,
            ),
        )
        // Only the profile field of the decoded mutation body is returned, typed Any?; the status
        // and empty-body checks in unwrapResponse run before this field is read.
        return unwrapResponse<ZenteVelProfileMutationResponse>(response).profile
    }

    public suspend fun updateProfile(
        baseUrl: String,
        token: String,
        profileId: Int,
        name: String,
        avatar: String?,
        showAdult: Boolean?,
        isKids: Boolean,
        showKids: Boolean?,
        pin: String?,
        clearPin: Boolean?,
    ): Any? {
        // Uses the same mapping as createProfile, plus clearPin, which travels separately from pin
        // in the request, so clearing and setting a PIN are distinct inputs.
        val response = api(baseUrl).updateProfile(
            authorization = bearerHeader(token),
            profileId = profileId,
            request = ZenteVelUpdateProfileRequest(
                name = name.trim(),
                avatar = avatar,
                showAdult = showAdult,
                profileType = if (isKids) "kids" else "standard",
                showKids = showKids,
                pin = pin,
                clearPin = clearPin,
            ),
        )
        return unwrapResponse<ZenteVelProfileMutationResponse>(response).profile
    }

    public suspend fun deleteProfile(baseUrl: String, token: String, profileId: Int) {
        val response = api(baseUrl).deleteProfile(
            authorization = bearerHeader(token),
            profileId = profileId,
        )
        // No body is expected from a delete, so only the status is checked. unwrapResponse would
        // throw on an empty body even after a successful status.
        if (!response.isSuccessful) {
            throw ZenteVelException(errorMessage(response))
        }
    }

    /**
     * pin defaults to null for entering a profile without one; the value is wrapped in the request
     * as given.
     */
    public suspend fun enterProfile(baseUrl: String, token: String, profileId: Int, pin: String? = null): ZenteVelEnterProfileResponse {
        val response = api(baseUrl).enterProfile(
            authorization = bearerHeader(token),
            profileId = profileId,
            request = ZenteVelEnterProfileRequest(pin = pin),
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchHome(baseUrl: String, token: String): ZenteVelHomeResponse {
        val response = api(baseUrl).home(bearerHeader(token))
        return unwrapResponse(response)
    }

    public suspend fun fetchCatalog(
        baseUrl: String,
        token: String,
        type: String,
        categoryId: Int?,
        filter: String? = null,
        sort: String? = null,
        page: Int,
        pageSize: Int,
        includeCategories: Boolean? = null,
    ): ZenteVelCatalogPageResponse {
        // Parameter names differ from the API's: filter is sent as search, pageSize as perPage and
        // includeCategories as includeDescendants.
        val response = api(baseUrl).catalog(
            authorization = bearerHeader(token),
            type = type,
            categoryId = categoryId,
            search = filter,
            sort = sort,
            page = page,
            perPage = pageSize,
            includeDescendants = includeCategories,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchCatalogLatest(
        baseUrl: String,
        token: String,
        type: String,
        limit: Int,
    ): ZenteVelCatalogCollectionResponse {
        val response = api(baseUrl).catalogLatest(
            authorization = bearerHeader(token),
            type = type,
            limit = limit,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchCategories(
        baseUrl: String,
        token: String,
        type: String,
        view: String? = null,
        parentId: Int? = null,
    ): ZenteVelCategoriesResponse {
        // Arguments are passed positionally, so their order here must match the parameter order of
        // categories in the API interface.
        val response = api(baseUrl).categories(
            bearerHeader(token),
            type,
            view,
            parentId,
        )
        return unwrapResponse(response)
    }

    public suspend fun continueWatching(baseUrl: String, token: String, limit: Int): ZenteVelCatalogCollectionResponse {
        val response = api(baseUrl).continueWatching(
            authorization = bearerHeader(token),
            limit = limit,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchPersonAvailableContent(
        baseUrl: String,
        token: String,
        personId: Int,
        name: String,
        limit: Int,
    ): ZenteVelPersonAvailableContentResponse {
        // These are positional arguments as well: personId, name and limit must stay in the API
        // method's parameter order.
        val response = api(baseUrl).personAvailableContent(
            bearerHeader(token),
            personId,
            name,
            limit,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchContentDetail(
        baseUrl: String,
        token: String,
        contentType: String,
        contentId: Int,
    ): ZenteVelContentDetailResponse {
        // mode is always "summary" here, so this method never requests any other detail mode.
        val response = api(baseUrl).contentDetail(
            authorization = bearerHeader(token),
            contentType = contentType,
            contentId = contentId,
            mode = "summary",
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchContentCast(baseUrl: String, token: String, type: String, contentId: Int): ZenteVelCastCollectionResponse {
        val response = api(baseUrl).contentCast(
            bearerHeader(token),
            type,
            contentId,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchUserPreferences(baseUrl: String, token: String): ZenteVelUserPreferencesResponse {
        val response = api(baseUrl).userPreferences(bearerHeader(token))
        return unwrapResponse(response)
    }

    public suspend fun fetchFavorites(
        baseUrl: String,
        token: String,
        limit: Int,
    ): ZenteVelCatalogCollectionResponse {
        val response = api(baseUrl).favorites(
            authorization = bearerHeader(token),
            limit = limit,
        )
        return unwrapResponse(response)
    }

    public suspend fun addFavorite(
        baseUrl: String,
        token: String,
        contentType: String,
        contentId: Int,
    ): ZenteVelCatalogCollectionResponse {
        // Adding a favourite returns a decoded collection body, unlike removeFavorite, which
        // returns nothing and only checks the status.
        val response = api(baseUrl).addFavorite(
            authorization = bearerHeader(token),
            request = ZenteVelFavoriteToggleRequest(
                contentType = contentType,
                contentId = contentId,
            ),
        )
        return unwrapResponse(response)
    }

    public suspend fun checkUpdates(
        baseUrl: String,
        token: String,
        versionName: String,
        versionCode: Int,
        buildId: String,
        packageName: String,
    ): ZenteVelUpdateCheckResponse {
        // versionName, versionCode and buildId are sent as the current* fields, so the comparison
        // rests on what the caller reports, not on values read here.
        val response = api(baseUrl).checkUpdates(
            authorization = bearerHeader(token),
            request = ZenteVelUpdateCheckRequest(
                packageName = packageName,
                currentVersionName = versionName,
                currentVersionCode = versionCode,
                currentBuildId = buildId,
            ),
        )
        return unwrapResponse(response)
    }

    @Throws(ZenteVelException::class)
    public suspend fun removeProgress(
        baseUrl: String,
        token: String,
        contentType: String,
        contentId: Int,
    ) {
        val response = api(baseUrl).removeProgress(
            authorization = bearerHeader(token),
            contentType = contentType,
            contentId = contentId,
        )
        // As in deleteProfile, success is judged only by the status; any body is ignored.
        if (!response.isSuccessful) {
            throw ZenteVelException(errorMessage(response))
        }
    }

    @Throws(ZenteVelException::class)
    public suspend fun removeFavorite(
        baseUrl: String,
        token: String,
        contentType: String,
        contentId: Int,
    ) {
        val response = api(baseUrl).removeFavorite(
            authorization = bearerHeader(token),
            contentType = contentType,
            contentId = contentId,
        )
        if (!response.isSuccessful) {
            throw ZenteVelException(errorMessage(response))
        }
    }

    @Throws(ZenteVelException::class)
    public suspend fun updateProgress(
        baseUrl: String,
        token: String,
        type: String,
        contentId: Int,
        position: Int,
        duration: Int,
        completed: Boolean,
        streamId: Int?,
        seriesId: Int?,
        episodeId: Int?,
    ) {
        // The request model is filled positionally in the order type, contentId, streamId,
        // seriesId, episodeId, position, duration, completed, which differs from this method's
        // parameter order. Reordering either side silently swaps values of the same type.
        val response = api(baseUrl).updateProgress(
            bearerHeader(token),
            ZenteVelProgressUpdateRequest(
                type,
                contentId,
                streamId,
                seriesId,
                episodeId,
                position,
                duration,
                completed,
            ),
        )
        if (!response.isSuccessful) {
            throw ZenteVelException(errorMessage(response))
        }
    }

    /**
     * limit is the first parameter here, ahead of baseUrl; type may be null.
     */
    public suspend fun search(
        limit: Int,
        baseUrl: String,
        token: String,
        query: String,
        type: String?,
    ): ZenteVelCatalogCollectionResponse {
        val response = api(baseUrl).search(
            authorization = bearerHeader(token),
            q = query,
            type = type,
            limit = limit,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchMoviePlaybackInfo(
        baseUrl: String,
        token: String,
        movieId: Int,
    ): ZenteVelLivePlaybackInfo {
        // Movie, episode and live playback lookups all decode into the same playback info type;
        // only the API method and the id differ.
        val response = api(baseUrl).moviePlaybackInfo(bearerHeader(token), movieId)
        return unwrapResponse(response)
    }

    public suspend fun fetchEpisodePlaybackInfo(
        baseUrl: String,
        token: String,
        episodeId: Int,
    ): ZenteVelLivePlaybackInfo {
        val response = api(baseUrl).episodePlaybackInfo(bearerHeader(token), episodeId)
        return unwrapResponse(response)
    }

    public suspend fun fetchSeriesDetail(baseUrl: String, token: String, seriesId: Int): ZenteVelSeriesDetailResponse {
        val response = api(baseUrl).seriesDetail(
            authorization = bearerHeader(token),
            seriesId = seriesId,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchLivePlaybackInfo(
        baseUrl: String,
        token: String,
        channelId: Int,
    ): ZenteVelLivePlaybackInfo {
        val response = api(baseUrl).livePlaybackInfo(bearerHeader(token), channelId)
        return unwrapResponse(response)
    }

    public suspend fun fetchLiveEpg(baseUrl: String, token: String, channelId: Int): ZenteVelLiveEpgResponse {
        // The channel id is sent under the name streamId.
        val response = api(baseUrl).liveEpg(
            authorization = bearerHeader(token),
            streamId = channelId,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchLiveEpgPlayback(
        baseUrl: String,
        token: String,
        channelId: Int,
        start: Long,
        end: Long,
    ): ZenteVelLivePlaybackInfo {
        // start and end are passed through unchanged as Long values; this code applies no unit
        // conversion or ordering check to them.
        val response = api(baseUrl).liveEpgPlayback(
            authorization = bearerHeader(token),
            streamId = channelId,
            start = start,
            end = end,
        )
        return unwrapResponse(response)
    }

    public suspend fun fetchLiveEpgBatch(baseUrl: String, token: String, channelIds: List<Int>): ZenteVelLiveEpgBatchResponse {
        // The ids become one comma-separated string, e.g. [3, 12, 7] gives "3,12,7"; an empty list
        // gives an empty string, which is still sent.
        val ids = channelIds.map { it.toString() }.filter { it.isNotBlank() }.joinToString(",")
        val response = api(baseUrl).liveEpgBatch(
            authorization = bearerHeader(token),
            streamIds = ids,
        )
        return unwrapResponse(response)
    }

    /**
     * The MIME types here must stay in step with create() and supportsFormat(). Each type maps to
     * REPLACE or MERGE, and any other type, including null, throws, so callers should check
     * supportsFormat() first.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/dvbsubs", "application/pgs", "application/x-mp4-vtt" -> return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
                "text/vtt" -> return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
                "application/x-quicktime-tx3g" -> return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE
                "text/x-ssa", "application/x-subrip", "application/ttml+xml" -> return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    /**
     * Returns wall-clock time in milliseconds since the epoch, so the value can jump if the device
     * clock is changed.
     */
    public fun c(): Long = System.currentTimeMillis()

    /**
     * Resolves the default family. With FontWeight.Normal and style 0 this is Typeface.DEFAULT;
     * otherwise it is the platform default for the derived bold/italic style.
     */
    public fun d(weight: FontWeight, style: Int): Typeface = createTypeface(null, weight, style)

    override fun create(format: Format): SubtitleParser {
        val mimeType = format.sampleMimeType
        if (mimeType != null) {
            // Only the DVB, tx3g and SSA parsers receive this data; the other five are built
            // without it.
            val initializationData = format.initializationData
            when (mimeType) {
                "application/dvbsubs" -> return DvbParser(initializationData)
                "application/pgs" -> return PgsParser()
                "application/x-mp4-vtt" -> return Mp4WebvttParser()
                "text/vtt" -> return WebvttParser()
                "application/x-quicktime-tx3g" -> return Tx3gParser(initializationData)
                "text/x-ssa" -> return SsaParser(initializationData)
                "application/x-subrip" -> return SubripParser()
                "application/ttml+xml" -> return TtmlParser()
            }
        }
        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
    }

    public fun f(family: GenericFontFamily, weight: FontWeight, style: Int): Typeface {
        // Try a weight-specific variant of the family first, e.g. "sans-serif-light".
        var name = family.name
        // Integer division groups weights by hundreds: 300 gives 3 and the "-light" suffix, 500
        // gives "-medium", and 900 gives "-black". Groups 4, 6 and 7 add nothing, so name stays
        // the plain family name.
        val weightGroup = weight.weight / 100
        if (weightGroup in 0..1) {
            name += "-thin"
        } else if (weightGroup in 2..3) {
            name += "-light"
        } else if (weightGroup == 5) {
            name += "-medium"
        } else if (weightGroup in 8..10) {
            name += "-black"
        }
        var typeface: Typeface? = null
        // name is empty only when the family name is empty and no suffix applied; then no variant
        // is tried.
        if (name.length != 0) {
            val candidate = createTypeface(name, weight, style)
            // A result equal to a default typeface means the variant does not exist.
            if (candidate != Typeface.create(Typeface.DEFAULT, typefaceStyle(weight, style)) &&
                candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        // When the variant is rejected or never tried, the plain family is created with the same
        // weight and style. For example, plain "sans-serif" in bold is used when
        // "sans-serif-black" was not found.
        return typeface ?: createTypeface(family.name, weight, style)
    }

    override fun supportsFormat(format: Format): Boolean {
        // A null MIME type matches none of the eight strings and gives false, so this never
        // throws, unlike create and getCueReplacementBehavior.
        val mimeType = format.sampleMimeType
        return mimeType == "text/x-ssa" || mimeType == "text/vtt" ||
            mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" ||
            mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" ||
            mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
    }

    /**
     * Returns false for every sequence; the argument is not read.
     */
    public fun matches(sequence: CharSequence): Boolean = false

    /**
     * Each call returns a new empty collection chosen by kind: 18 gives a LinkedHashSet, 19 an
     * ArrayList, 20 a ConcurrentHashMap, and any other value a LinkedHashMap.
     */
    public fun n(): Any = when (kind) {
        18 -> LinkedHashSet<Any>()
        19 -> ArrayList<Any>()
        20 -> ConcurrentHashMap<Any, Any>()
        else -> LinkedHashMap<Any, Any>()
    }

    /**
     * Every API method gets its API object here by base URL, which is why each public method takes
     * baseUrl instead of the instance holding one.
     */
    private fun api(baseUrl: String): ZenteVelApi = DetailRefresher.createApi(baseUrl)

    public companion object {

        @JvmStatic
        public fun decodeHex(hex: String): ByteString {
            // Two characters make one byte, so odd lengths are rejected before any digit is read.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }
            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                val high = hexDigit(hex[i * 2]) shl 4
                // Example: "0aFF" gives 0x0a from '0' and 'a', then 15 shl 4 = 240 plus 15 = 255,
                // stored as the signed byte -1.
                result[i] = (hexDigit(hex[i * 2 + 1]) + high).toByte()
            }
            return result.toByteString()
        }

        @JvmStatic
        public fun encodeUtf8(text: String): ByteString {
            // Cache the source text so it does not need to be decoded again.
            val byteString = text.encodeUtf8()
            return byteString
        }

        @JvmStatic
        public fun errorMessage(response: Response<*>): String {
            // The error body is read fully into a string. With no body or a blank one, the status
            // code alone forms the message, e.g. a 502 with an empty body gives the fixed prefix
            // followed by 502.
            val raw = (response.errorBody()?.string() ?: "").trim()
            if (raw.isBlank()) {
                return "Viewer-X error ${response.code()}"
            }
            // A JSON object with a non-blank message field yields that field, e.g.
            // {"message":"Wrong PIN"} gives "Wrong PIN". Text that is not a JSON object makes the
            // constructor throw, and runCatching turns that into the raw text. JSON without a
            // message also gives the raw body, since optString then returns an empty string.
            return runCatching {
                val message = JSONObject(raw).optString("message")
                if (message.isBlank()) raw else message
            }.getOrDefault(raw)
        }

        /**
         * Deletes text around the cursor, widening the range so that emoji spans it
         * touches are removed whole.  Returns false when nothing was handled.
         */
        @JvmStatic
        public fun handleDeleteSurroundingText(
            inputConnection: InputConnection,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // Negative lengths or a missing editable are not handled here.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // Only a collapsed cursor is handled. With a selected range, or no selection at all,
            // the method leaves the text alone and returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            // In code-point mode each surrogate pair counts as one unit, so the range measured in
            // chars can be longer than the requested lengths.
            if (inCodePoints) {
                // Walk back over the requested number of code points.
                start = -1
                var remainingBefore = maxOf(beforeLength, 0)
                if (selectionStart >= 0 && editable.length >= selectionStart && remainingBefore >= 0) {
                    var index = selectionStart
                    var waitingForHighSurrogate = false
                    // Walks left one char at a time. A low surrogate arms waitingForHighSurrogate
                    // and must be followed, going left, by a high surrogate to count as one code
                    // point. A lone high surrogate, or a low one without its pair, stops the walk
                    // with start still -1.
                    while (true) {
                        if (remainingBefore == 0) {
                            // Example: "a" followed by an emoji pair, cursor at 3, beforeLength 1.
                            // Index 2 is the low surrogate and index 1 the high one, so the count
                            // reaches 0 there and start becomes 1.
                            start = index
                            break
                        }
                        index--
                        if (index < 0) {
                            // Running past the beginning ends the walk at 0 when fewer code points
                            // exist than requested, but not in the middle of a pair.
                            if (!waitingForHighSurrogate) {
                                start = 0
                            }
                            break
                        }
                        val c = editable[index]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(c)) {
                                break
                            }
                            waitingForHighSurrogate = false
                            remainingBefore--
                        } else if (!Character.isSurrogate(c)) {
                            remainingBefore--
                        } else if (Character.isHighSurrogate(c)) {
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                }
                // Walk forward over the requested number of code points.
                end = -1
                var remainingAfter = maxOf(afterLength, 0)
                val length = editable.length
                if (selectionEnd >= 0 && length >= selectionEnd && remainingAfter >= 0) {
                    var index = selectionEnd
                    var waitingForLowSurrogate = false
                    // Mirrors the backward walk. A high surrogate arms waitingForLowSurrogate, and
                    // the index moves past each counted char. A stray low surrogate, or a high one
                    // not followed by its low half, leaves end at -1.
                    while (true) {
                        if (remainingAfter == 0) {
                            end = index
                            break
                        }
                        if (index >= length) {
                            // Hitting the end of the text clamps end to length unless a pair is
                            // only half read.
                            if (!waitingForLowSurrogate) {
                                end = length
                            }
                            break
                        }
                        val c = editable[index]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(c)) {
                                break
                            }
                            waitingForLowSurrogate = false
                            remainingAfter--
                            index++
                        } else if (!Character.isSurrogate(c)) {
                            remainingAfter--
                            index++
                        } else if (Character.isLowSurrogate(c)) {
                            break
                        } else {
                            index++
                            waitingForLowSurrogate = true
                        }
                    }
                }
                // If either walk fails, the whole call is unhandled and no text is deleted.
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // Char mode simply clamps: cursor 2 with beforeLength 5 gives start 0, and end
                // never passes editable.length.
                start = maxOf(selectionStart - beforeLength, 0)
                end = minOf(selectionEnd + afterLength, editable.length)
            }
            // Only ranges that touch an EmojiSpan are handled here. Each such span widens the range
            // to cover the span completely, so it is never cut in half.
            val spans = editable.getSpans(start, end, EmojiSpan::class.java)
            // With no emoji span in the range, the method returns false below without touching the
            // text, even though the range itself is valid.
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    // Example: a range of 4..5 that touches a span covering 3..5 becomes 3..5.
                    start = minOf(editable.getSpanStart(span), start)
                    end = maxOf(editable.getSpanEnd(span), end)
                }
                // Clamps again after widening, so the delete bounds stay within the current text.
                val deleteStart = maxOf(start, 0)
                val deleteEnd = minOf(end, editable.length)
                // The delete is bracketed by beginBatchEdit and endBatchEdit, so the change is
                // grouped as one batch on the connection.
                inputConnection.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                inputConnection.endBatchEdit()
                return true
            }
            return false
        }

        // Compares exactly and case-sensitively with the java.vm.name system property; a missing
        // property gives false.
        @JvmStatic
        public fun isDalvik(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        @JvmStatic
        public fun removeBase(path: Path, base: Path): Path {
            // Works on path text, not path segments. Base "/a/b" and path "/a/b/c.txt" give
            // "/c.txt", keeping the separator after the base. A path not starting with the base
            // text comes back with only backslashes turned into forward slashes.
            val prefix = base.toString()
            return path.toString().removePrefix(prefix).replace('\\', '/').toPath()
        }

        /**
         * Binary search over newline-separated, sorted entries in [labels] for the
         * entry matching [domainLabels] from [labelIndex] on, joined by dots.
         */
        @JvmStatic
        public fun binarySearch(labels: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            // low and high are byte offsets into labels, not entry numbers; each probe first moves
            // mid back to the newline before the entry it falls in.
            var high = labels.size
            while (low < high) {
                var mid = (low + high) / 2
                // mid may end at -1, meaning the probe landed in the first entry, which then
                // starts at offset 0.
                while (mid > -1 && labels[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val entryStart = mid + 1
                var entryEndOffset = 1
                // This scan has no bound check, so every entry, the last one included, must end
                // with a newline. Starting the offset at 1 assumes each entry has at least one
                // byte.
                while (labels[entryStart + entryEndOffset] != '\n'.code.toByte()) {
                    entryEndOffset++
                }
                val entryEnd = entryStart + entryEndOffset
                val entryLength = entryEnd - entryStart

                // The domain is compared as if its labels from labelIndex on were joined with
                // dots. With labels www, example and com and labelIndex 1, the bytes of
                // "example.com" are walked against the entry.
                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var entryByteIndex = 0
                var compareResult = 0
                while (true) {
                    val domainByte = if (expectDot) {
                        expectDot = false
                        '.'.code
                    } else {
                        // Bytes are masked with 0xff so they compare as unsigned values, keeping
                        // bytes above 127 after ASCII as in a byte-sorted table.
                        domainLabels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    val entryByte = labels[entryStart + entryByteIndex].toInt() and 0xff
                    compareResult = domainByte - entryByte
                    if (compareResult != 0) {
                        break
                    }
                    entryByteIndex++
                    labelByteIndex++
                    if (entryByteIndex == entryLength) {
                        break
                    }
                    // At the end of a label, the next pass yields a dot. labelByteIndex goes to -1
                    // so that the increment after the dot lands on byte 0 of the next label.
                    if (domainLabels[currentLabel].size == labelByteIndex) {
                        if (currentLabel == domainLabels.size - 1) {
                            break
                        }
                        currentLabel++
                        expectDot = true
                        labelByteIndex = -1
                    }
                }

                // A smaller domain byte means the target sorts before this entry, so the search
                // keeps offsets below mid. A larger byte resumes just past this entry's newline.
                if (compareResult < 0) {
                    high = mid
                } else if (compareResult > 0) {
                    low = entryEnd + 1
                } else {
                    // Equal so far: the side with fewer bytes left is the shorter string and sorts
                    // first. Bytes in later labels are counted without their dots, and only equal
                    // counts return the entry.
                    val entryBytesLeft = entryLength - entryByteIndex
                    var labelBytesLeft = domainLabels[currentLabel].size - labelByteIndex
                    for (i in currentLabel + 1 until domainLabels.size) {
                        labelBytesLeft += domainLabels[i].size
                    }
                    if (labelBytesLeft < entryBytesLeft) {
                        high = mid
                    } else if (labelBytesLeft > entryBytesLeft) {
                        low = entryEnd + 1
                    } else {
                        // Returns the whole matched entry decoded as UTF-8, without its newline.
                        return String(labels, entryStart, entryLength, StandardCharsets.UTF_8)
                    }
                }
            }
            // Gives null when the range closes without a match.
            return null
        }

        @JvmStatic
        public fun <T> unwrapResponse(response: Response<T>): T {
            // Any non-2xx status throws, carrying the text built by errorMessage.
            if (!response.isSuccessful) {
                throw ZenteVelException(errorMessage(response))
            }
            // A successful status with a null body also throws, so callers never get null from
            // here.
            return response.body() ?: throw ZenteVelException("Empty response from Viewer-X")
        }

        @JvmStatic
        public fun keepPath(path: Path): Boolean {
            // Only the file name is tested: "Foo.CLASS" is dropped, while "Foo.classes" is kept.
            val name = path.name
            return !name.endsWith(".class", ignoreCase = true)
        }

        // HTTP_1_0 is always filtered out; the rest keep their order and become their protocol
        // strings, e.g. HTTP_2 and HTTP_1_1 give "h2" and "http/1.1".
        @JvmStatic
        public fun alpnProtocolNames(protocols: List<Protocol>): ArrayList<String> =
            protocols.filter { it != Protocol.HTTP_1_0 }.mapTo(ArrayList()) { it.toString() }

        // Trims the token first, so " abc " gives "Bearer abc".
        @JvmStatic
        public fun bearerHeader(token: String): String = "Bearer ${token.trim()}"

        @JvmStatic
        public fun concatLengthPrefixed(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            // Each name is written as one length byte followed by its UTF-8 bytes. For example,
            // "h2" becomes 0x02 'h' '2' and "http/1.1" becomes 0x08 plus eight bytes; the char
            // length equals the byte length because these names are ASCII.
            for (name in alpnProtocolNames(protocols)) {
                result.writeByte(name.length)
                result.writeUtf8(name)
            }
            return result.readByteArray()
        }

        @JvmStatic
        public fun createTypeface(familyName: String?, weight: FontWeight, style: Int): Typeface {
            // Shortcut for the plain case: no family, weight Normal and style 0 return the shared
            // Typeface.DEFAULT without a lookup.
            if (style == 0 && weight == FontWeight.Normal && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = typefaceStyle(weight, style)
            // With a family, e.g. "serif" at weight 700 and style 1, the platform creates it in
            // BOLD_ITALIC. Without one, defaultFromStyle gives the default family in that style.
            return if (!familyName.isNullOrEmpty()) {
                Typeface.create(familyName, typefaceStyle)
            } else {
                Typeface.defaultFromStyle(typefaceStyle)
            }
        }

        // Android typeface style for a weight and a FontStyle value (0 normal, 1 italic): bold from
        // weight 600 up.
        private fun typefaceStyle(weight: FontWeight, style: Int): Int {
            val bold = weight >= FontWeight.W600
            val italic = style == 1
            // Example: weight 500 with style 1 gives ITALIC, and weight 700 with style 0 gives
            // BOLD; any style other than 1 counts as not italic.
            return when {
                bold && italic -> Typeface.BOLD_ITALIC
                bold -> Typeface.BOLD
                italic -> Typeface.ITALIC
                else -> Typeface.NORMAL
            }
        }

        // One hex digit's value; anything but 0-9, a-f and A-F is rejected.
        private fun hexDigit(c: Char): Int = when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 10
            in 'A'..'F' -> c - 'A' + 10
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }
    }
}
