/*
 * Each ZenteVelApi endpoint gets an internal suspend extension here, so code in this module can
 * write calls such as api.catalog(authorization = token, type = "movie", page = 2, perPage = 40,
 * ...). Each extension passes its arguments on unchanged and in the same order. None adds headers,
 * retries, defaults or error handling, so every caller gets the Retrofit Response as it comes and
 * must check its status and body itself. The authorization string is the first parameter of all of
 * them and goes out exactly as the caller built it. Each body call reaches the interface member
 * rather than the extension itself, because Kotlin prefers a member over an extension with the
 * same name and arguments.
 */
package app.zentevel

import retrofit2.Response
import software.brareza.vxplay.data.model.ZenteVelAppAccessResponse
import software.brareza.vxplay.data.model.ZenteVelAppBootstrapRequest
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse
import software.brareza.vxplay.data.model.ZenteVelCatalogPageResponse
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse
import software.brareza.vxplay.data.model.ZenteVelCreateProfileRequest
import software.brareza.vxplay.data.model.ZenteVelEnterProfileRequest
import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse
import software.brareza.vxplay.data.model.ZenteVelFavoriteToggleRequest
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchResponse
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo
import software.brareza.vxplay.data.model.ZenteVelProfileMutationResponse
import software.brareza.vxplay.data.model.ZenteVelSeriesDetailResponse
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckRequest
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckResponse
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadTokenRequest
import software.brareza.vxplay.data.model.ZenteVelUpdateProfileRequest
import software.brareza.vxplay.data.network.ZenteVelApi

// Named-argument forms of the ZenteVelApi calls. Kotlin already reads the interface's Java
// methods, which end in a Continuation, as suspend functions, but it allows no named arguments on
// a Java method; each function here names the parameters after their wire names (header, path and
// query keys; a request body is `request`) and calls the member of the same name positionally.

internal suspend fun ZenteVelApi.bootstrap(
    authorization: String,
    request: ZenteVelAppBootstrapRequest,
): Response<ZenteVelAppAccessResponse> =
    bootstrap(authorization, request)

/**
 * Fetches the newest entries of one content type; limit caps how many come back, and a zero or
 * negative limit is passed to the server unchecked.
 */
internal suspend fun ZenteVelApi.catalogLatest(
    authorization: String,
    type: String,
    limit: Int,
): Response<ZenteVelCatalogCollectionResponse> =
    catalogLatest(authorization, type, limit)

/**
 * The resume list of the current profile, capped by limit; no type filter is sent.
 */
internal suspend fun ZenteVelApi.continueWatching(
    authorization: String,
    limit: Int,
): Response<ZenteVelCatalogCollectionResponse> =
    continueWatching(authorization, limit)

/**
 * The profile's favourites list, capped by limit.
 */
internal suspend fun ZenteVelApi.favorites(
    authorization: String,
    limit: Int,
): Response<ZenteVelCatalogCollectionResponse> =
    favorites(authorization, limit)

/**
 * Type may be null to search every type; Retrofit sends no key at all for a null query value.
 */
internal suspend fun ZenteVelApi.search(
    authorization: String,
    q: String,
    type: String?,
    limit: Int,
): Response<ZenteVelCatalogCollectionResponse> =
    search(authorization, q, type, limit)

/**
 * Page and perPage are always sent; the other filters may be null, and each null one is left out
 * of the request, so the server's own defaults apply.
 */
internal suspend fun ZenteVelApi.catalog(
    authorization: String,
    type: String,
    categoryId: Int?,
    search: String?,
    sort: String?,
    page: Int,
    perPage: Int,
    includeDescendants: Boolean?,
): Response<ZenteVelCatalogPageResponse> = catalog(authorization, type, categoryId, search, sort, page, perPage, includeDescendants)

/**
 * Mode is optional and sent only when non-null; contentType and contentId together name the title,
 * as in the item keys used elsewhere.
 */
internal suspend fun ZenteVelApi.contentDetail(
    authorization: String,
    contentType: String,
    contentId: Int,
    mode: String?,
): Response<ZenteVelContentDetailResponse> =
    contentDetail(authorization, contentType, contentId, mode)

/**
 * Series have their own detail call, which takes only the series id and no content type.
 */
internal suspend fun ZenteVelApi.seriesDetail(
    authorization: String,
    seriesId: Int,
): Response<ZenteVelSeriesDetailResponse> =
    seriesDetail(authorization, seriesId)

/**
 * The reply is a catalog collection rather than Unit, so the caller receives a list back from
 * adding a favourite.
 */
internal suspend fun ZenteVelApi.addFavorite(
    authorization: String,
    request: ZenteVelFavoriteToggleRequest,
): Response<ZenteVelCatalogCollectionResponse> =
    addFavorite(authorization, request)

/**
 * Unit means the body is ignored; success shows only in the Response status, for example
 * isSuccessful for a 2xx code.
 */
internal suspend fun ZenteVelApi.removeFavorite(
    authorization: String,
    contentType: String,
    contentId: Int,
): Response<Unit> =
    removeFavorite(authorization, contentType, contentId)

/**
 * Clears saved watch progress for one title; like removeFavorite, only the status carries the
 * outcome.
 */
internal suspend fun ZenteVelApi.removeProgress(
    authorization: String,
    contentType: String,
    contentId: Int,
): Response<Unit> =
    removeProgress(authorization, contentType, contentId)

/**
 * Several stream ids travel in one String, so the caller joins them before the call; this function
 * passes the string on as given.
 */
internal suspend fun ZenteVelApi.liveEpgBatch(
    authorization: String,
    streamIds: String,
): Response<ZenteVelLiveEpgBatchResponse> =
    liveEpgBatch(authorization, streamIds)

/**
 * The guide of a single channel, keyed by its numeric stream id.
 */
internal suspend fun ZenteVelApi.liveEpg(
    authorization: String,
    streamId: Int,
): Response<ZenteVelLiveEpgResponse> =
    liveEpg(authorization, streamId)

/**
 * Start and end bound the part of the guide to play; they are passed through with no check that
 * start comes before end.
 */
internal suspend fun ZenteVelApi.liveEpgPlayback(
    authorization: String,
    streamId: Int,
    start: Long,
    end: Long,
): Response<ZenteVelLivePlaybackInfo> =
    liveEpgPlayback(authorization, streamId, start, end)

/**
 * Creating, updating and entering a profile all take a request body; create and update share one
 * response type.
 */
internal suspend fun ZenteVelApi.createProfile(
    authorization: String,
    request: ZenteVelCreateProfileRequest,
): Response<ZenteVelProfileMutationResponse> =
    createProfile(authorization, request)

/**
 * ProfileId names the target profile, and the body carries the changes.
 */
internal suspend fun ZenteVelApi.updateProfile(
    authorization: String,
    profileId: Int,
    request: ZenteVelUpdateProfileRequest,
): Response<ZenteVelProfileMutationResponse> =
    updateProfile(authorization, profileId, request)

/**
 * Deletion returns no body, so the caller can judge the result by its status alone.
 */
internal suspend fun ZenteVelApi.deleteProfile(authorization: String, profileId: Int): Response<Unit> =
    deleteProfile(authorization, profileId)

/**
 * Entering a profile sends a request body as well as the id, and gets a dedicated response back.
 */
internal suspend fun ZenteVelApi.enterProfile(
    authorization: String,
    profileId: Int,
    request: ZenteVelEnterProfileRequest,
): Response<ZenteVelEnterProfileResponse> =
    enterProfile(authorization, profileId, request)

/**
 * Asks the server whether an update exists; the request body describes the running app.
 */
internal suspend fun ZenteVelApi.checkUpdates(
    authorization: String,
    request: ZenteVelUpdateCheckRequest,
): Response<ZenteVelUpdateCheckResponse> =
    checkUpdates(authorization, request)

/**
 * A separate call gets the download for an update, after checkUpdates has reported one.
 */
internal suspend fun ZenteVelApi.requestUpdateDownload(
    authorization: String,
    request: ZenteVelUpdateDownloadTokenRequest,
): Response<ZenteVelUpdateDownloadResponse> =
    requestUpdateDownload(authorization, request)
