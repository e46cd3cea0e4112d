/*
 * Declares the HTTP endpoints of the viewer-x backend as a Retrofit interface, covering sign-in,
 * app bootstrap and config, catalog browsing, playback info, live EPG, favorites, progress,
 * profiles, preferences, update checks and logout. Every method is a Kotlin suspend function in
 * its Java form: the trailing Continuation receives the result, and the Object return is either
 * that result or COROUTINE_SUSPENDED. Each result is wrapped in a Retrofit Response, so HTTP error
 * statuses arrive as values to inspect rather than as exceptions. Only codeLogin and login omit
 * the Authorization header; every other call takes it as its first argument.
 */
package software.brareza.vxplay.data.network;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.http.PATCH;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import software.brareza.vxplay.data.model.ZenteVelAppAccessResponse;
import software.brareza.vxplay.data.model.ZenteVelAppBootstrapRequest;
import software.brareza.vxplay.data.model.ZenteVelCastCollectionResponse;
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse;
import software.brareza.vxplay.data.model.ZenteVelCatalogPageResponse;
import software.brareza.vxplay.data.model.ZenteVelCategoriesResponse;
import software.brareza.vxplay.data.model.ZenteVelCodeLoginRequest;
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse;
import software.brareza.vxplay.data.model.ZenteVelCreateProfileRequest;
import software.brareza.vxplay.data.model.ZenteVelEnterProfileRequest;
import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse;
import software.brareza.vxplay.data.model.ZenteVelFavoriteToggleRequest;
import software.brareza.vxplay.data.model.ZenteVelHomeResponse;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgBatchResponse;
import software.brareza.vxplay.data.model.ZenteVelLiveEpgResponse;
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo;
import software.brareza.vxplay.data.model.ZenteVelLoginRequest;
import software.brareza.vxplay.data.model.ZenteVelLoginResponse;
import software.brareza.vxplay.data.model.ZenteVelPersonAvailableContentResponse;
import software.brareza.vxplay.data.model.ZenteVelProfileMutationResponse;
import software.brareza.vxplay.data.model.ZenteVelProfilesResponse;
import software.brareza.vxplay.data.model.ZenteVelProgressUpdateRequest;
import software.brareza.vxplay.data.model.ZenteVelSeriesDetailResponse;
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckRequest;
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckResponse;
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadResponse;
import software.brareza.vxplay.data.model.ZenteVelUpdateDownloadTokenRequest;
import software.brareza.vxplay.data.model.ZenteVelUpdateProfileRequest;
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL including any path
 * segment the base URL carries; prefixing a slash would drop that base path.
 */
public interface ZenteVelApi {
    /**
     * Takes no Authorization header and yields the same ZenteVelLoginResponse type as login, so
     * callers can handle both sign-in routes with one code path.
     */
    @POST("api/viewer-x/auth/code-login")
    public abstract Object codeLogin(@Body ZenteVelCodeLoginRequest body, Continuation<? super Response<ZenteVelLoginResponse>> continuation);

    @POST("api/viewer-x/auth/login")
    public abstract Object login(@Body ZenteVelLoginRequest body, Continuation<? super Response<ZenteVelLoginResponse>> continuation);

    /**
     * Both bootstrap and appConfig return ZenteVelAppAccessResponse; bootstrap sends its data as a
     * POST body, while appConfig sends package name, variant and build family as query parameters.
     */
    @POST("api/viewer-x/app/bootstrap")
    public abstract Object bootstrap(@Header("Authorization") String authorization, @Body ZenteVelAppBootstrapRequest body, Continuation<? super Response<ZenteVelAppAccessResponse>> continuation);

    /**
     * Retrofit leaves a null packageName, variantId or buildFamily out of the query string instead
     * of sending it empty.
     */
    @GET("api/viewer-x/app/config")
    public abstract Object appConfig(@Header("Authorization") String authorization, @Query("packageName") String packageName, @Query("variantId") String variantId, @Query("buildFamily") String buildFamily, Continuation<? super Response<ZenteVelAppAccessResponse>> continuation);

    @GET("api/viewer-x/home")
    public abstract Object home(@Header("Authorization") String authorization, Continuation<? super Response<ZenteVelHomeResponse>> continuation);

    /**
     * limit is a primitive int, so it is always sent; callers cannot leave it out to get a
     * server-side default.
     */
    @GET("api/viewer-x/catalog/latest")
    public abstract Object catalogLatest(@Header("Authorization") String authorization, @Query("type") String type, @Query("limit") int limit, Continuation<? super Response<ZenteVelCatalogCollectionResponse>> continuation);

    @GET("api/viewer-x/continue-watching")
    public abstract Object continueWatching(@Header("Authorization") String authorization, @Query("limit") int limit, Continuation<? super Response<ZenteVelCatalogCollectionResponse>> continuation);

    @GET("api/viewer-x/favorites")
    public abstract Object favorites(@Header("Authorization") String authorization, @Query("limit") int limit, Continuation<? super Response<ZenteVelCatalogCollectionResponse>> continuation);

    @GET("api/viewer-x/search")
    public abstract Object search(@Header("Authorization") String authorization, @Query("q") String query, @Query("type") String type, @Query("limit") int limit, Continuation<? super Response<ZenteVelCatalogCollectionResponse>> continuation);

    /**
     * The nullable categoryId, search, sort and includeDescendants are dropped from the query when
     * null, while page and perPage are primitives and always present. type fills a path segment
     * and is URL-encoded, so a value containing a slash does not reach a nested route. Example:
     * type "movie", page 2, perPage 20 and the rest null requests catalog/movie?page=2&perPage=20.
     */
    @GET("api/viewer-x/catalog/{type}")
    public abstract Object catalog(@Header("Authorization") String authorization, @Path("type") String type, @Query("categoryId") Integer categoryId, @Query("search") String search, @Query("sort") String sort, @Query("page") int page, @Query("perPage") int perPage, @Query("includeDescendants") Boolean includeDescendants, Continuation<? super Response<ZenteVelCatalogPageResponse>> continuation);

    /**
     * view and parentId are each omitted from the query when null, so the caller decides per call
     * whether to filter by a parent.
     */
    @GET("api/viewer-x/categories/{type}")
    public abstract Object categories(@Header("Authorization") String authorization, @Path("type") String type, @Query("view") String view, @Query("parentId") Integer parentId, Continuation<? super Response<ZenteVelCategoriesResponse>> continuation);

    /**
     * The contentType and contentId pair in the path is the same pair that removeFavorite and
     * removeProgress use to address an item; mode is omitted when null.
     */
    @GET("api/viewer-x/content/{contentType}/{contentId}")
    public abstract Object contentDetail(@Header("Authorization") String authorization, @Path("contentType") String contentType, @Path("contentId") int contentId, @Query("mode") String mode, Continuation<? super Response<ZenteVelContentDetailResponse>> continuation);

    @GET("api/viewer-x/content/{contentType}/{contentId}/cast")
    public abstract Object contentCast(@Header("Authorization") String authorization, @Path("contentType") String contentType, @Path("contentId") int contentId, Continuation<? super Response<ZenteVelCastCollectionResponse>> continuation);

    @GET("api/viewer-x/series/{seriesId}")
    public abstract Object seriesDetail(@Header("Authorization") String authorization, @Path("seriesId") int seriesId, Continuation<? super Response<ZenteVelSeriesDetailResponse>> continuation);

    @GET("api/viewer-x/person/{personId}/available-content")
    public abstract Object personAvailableContent(@Header("Authorization") String authorization, @Path("personId") int personId, @Query("name") String name, @Query("limit") int limit, Continuation<? super Response<ZenteVelPersonAvailableContentResponse>> continuation);

    /**
     * Adding a favorite returns a ZenteVelCatalogCollectionResponse, while removing one returns
     * Unit, so only the add call hands back a collection the caller can read.
     */
    @POST("api/viewer-x/favorites")
    public abstract Object addFavorite(@Header("Authorization") String authorization, @Body ZenteVelFavoriteToggleRequest body, Continuation<? super Response<ZenteVelCatalogCollectionResponse>> continuation);

    @DELETE("api/viewer-x/favorites/{contentType}/{contentId}")
    public abstract Object removeFavorite(@Header("Authorization") String authorization, @Path("contentType") String contentType, @Path("contentId") int contentId, Continuation<? super Response<Unit>> continuation);

    /**
     * Responses typed Unit carry no parsed body; the outcome has to be read from the Response
     * status, for example through isSuccessful.
     */
    @POST("api/viewer-x/progress")
    public abstract Object updateProgress(@Header("Authorization") String authorization, @Body ZenteVelProgressUpdateRequest body, Continuation<? super Response<Unit>> continuation);

    @DELETE("api/viewer-x/progress/{contentType}/{contentId}")
    public abstract Object removeProgress(@Header("Authorization") String authorization, @Path("contentType") String contentType, @Path("contentId") int contentId, Continuation<? super Response<Unit>> continuation);

    /**
     * Movie, episode, live and EPG playback lookups all return ZenteVelLivePlaybackInfo, so one
     * player path can consume any of them; only the path segment and the kind of ID differ.
     */
    @GET("api/viewer-x/play/movie/{movieId}")
    public abstract Object moviePlaybackInfo(@Header("Authorization") String authorization, @Path("movieId") int movieId, Continuation<? super Response<ZenteVelLivePlaybackInfo>> continuation);

    @GET("api/viewer-x/play/episode/{episodeId}")
    public abstract Object episodePlaybackInfo(@Header("Authorization") String authorization, @Path("episodeId") int episodeId, Continuation<? super Response<ZenteVelLivePlaybackInfo>> continuation);

    @GET("api/viewer-x/play/live/{streamId}")
    public abstract Object livePlaybackInfo(@Header("Authorization") String authorization, @Path("streamId") int streamId, Continuation<? super Response<ZenteVelLivePlaybackInfo>> continuation);

    /**
     * streamIds is a single string, so the caller must join several stream IDs into the form the
     * server parses; Retrofit only URL-encodes it.
     */
    @GET("api/viewer-x/live/epg-batch")
    public abstract Object liveEpgBatch(@Header("Authorization") String authorization, @Query("streamIds") String streamIds, Continuation<? super Response<ZenteVelLiveEpgBatchResponse>> continuation);

    @GET("api/viewer-x/live/{streamId}/epg")
    public abstract Object liveEpg(@Header("Authorization") String authorization, @Path("streamId") int streamId, Continuation<? super Response<ZenteVelLiveEpgResponse>> continuation);

    /**
     * start and end are primitive longs, so both are always in the query; nothing on this side
     * checks that the window they bound is ordered or valid.
     */
    @GET("api/viewer-x/live/{streamId}/epg/playback")
    public abstract Object liveEpgPlayback(@Header("Authorization") String authorization, @Path("streamId") int streamId, @Query("start") long start, @Query("end") long end, Continuation<? super Response<ZenteVelLivePlaybackInfo>> continuation);

    @GET("api/viewer-x/profiles")
    public abstract Object profiles(@Header("Authorization") String authorization, Continuation<? super Response<ZenteVelProfilesResponse>> continuation);

    /**
     * createProfile and updateProfile both return ZenteVelProfileMutationResponse, whereas
     * deleteProfile returns Unit, so only create and update give a body to read back.
     */
    @POST("api/viewer-x/profiles")
    public abstract Object createProfile(@Header("Authorization") String authorization, @Body ZenteVelCreateProfileRequest body, Continuation<? super Response<ZenteVelProfileMutationResponse>> continuation);

    /** A partial update: only the fields that are set are sent. */
    @PATCH("api/viewer-x/profiles/{profileId}")
    public abstract Object updateProfile(@Header("Authorization") String authorization, @Path("profileId") int profileId, @Body ZenteVelUpdateProfileRequest body, Continuation<? super Response<ZenteVelProfileMutationResponse>> continuation);

    @DELETE("api/viewer-x/profiles/{profileId}")
    public abstract Object deleteProfile(@Header("Authorization") String authorization, @Path("profileId") int profileId, Continuation<? super Response<Unit>> continuation);

    /**
     * The profile ID travels in the path while the remaining input goes in
     * ZenteVelEnterProfileRequest; the reply has its own type, distinct from the mutation
     * response.
     */
    @POST("api/viewer-x/profiles/{profileId}/enter")
    public abstract Object enterProfile(@Header("Authorization") String authorization, @Path("profileId") int profileId, @Body ZenteVelEnterProfileRequest body, Continuation<? super Response<ZenteVelEnterProfileResponse>> continuation);

    @GET("api/viewer-x/user/preferences")
    public abstract Object userPreferences(@Header("Authorization") String authorization, Continuation<? super Response<ZenteVelUserPreferencesResponse>> continuation);

    /**
     * checkUpdates and requestUpdateDownload are independent POSTs; the interface does not link
     * them, so the caller builds ZenteVelUpdateDownloadTokenRequest itself.
     */
    @POST("api/viewer-x/app/update/check")
    public abstract Object checkUpdates(@Header("Authorization") String authorization, @Body ZenteVelUpdateCheckRequest body, Continuation<? super Response<ZenteVelUpdateCheckResponse>> continuation);

    @POST("api/viewer-x/app/update/download-token")
    public abstract Object requestUpdateDownload(@Header("Authorization") String authorization, @Body ZenteVelUpdateDownloadTokenRequest body, Continuation<? super Response<ZenteVelUpdateDownloadResponse>> continuation);

    /**
     * Returns Unit, so from this call the caller learns only the HTTP status of the logout.
     */
    @POST("api/viewer-x/auth/logout")
    public abstract Object logout(@Header("Authorization") String authorization, Continuation<? super Response<Unit>> continuation);
}
