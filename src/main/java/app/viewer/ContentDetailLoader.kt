/*
 * Provides two loaders for the detail screen. The first wraps fetchContentDetail in a Result. The
 * second is a CoroutineScope extension that asks only for the parts still missing, cast or
 * payload, and merges the answers into uiState. Every state update first checks that the Detail
 * screen still shows the item whose catalogItemKey equals itemKey, so a late response for an
 * earlier item does not overwrite the current one. Both requests run at the same time, but the
 * payload is awaited and applied before the cast.
 */
package app.viewer

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse

internal suspend fun loadContentDetail(
    viewModel: MainViewModel,
    apiBaseUrl: String,
    apiKey: String,
    catalogItem: ZenteVelCatalogItem
): Result<ZenteVelContentDetailResponse> {
    // Any Throwable is caught and returned as a failure, cancellation included.
    return try {
        val response = viewModel.apiClient.fetchContentDetail(
            apiBaseUrl,
            apiKey,
            catalogItem.type,
            catalogItem.id
        )
        Result.success(response)
    } catch (error: Throwable) {
        Result.failure(error)
    }
}

// Fetches whatever part of the detail screen is still missing (cast and/or payload) in parallel
// and merges the results into the UI state while the same item is still shown.
internal suspend fun CoroutineScope.loadContentDetail(
    cast: List<ZenteVelCastPerson>,
    payload: ZenteVelContentDetailResponse?,
    viewModel: MainViewModel,
    seriesId: String,
    contentType: String,
    catalogItem: ZenteVelCatalogItem,
    application: Application,
    itemKey: String
) {
    // An empty cast list counts as not loaded, so an item that really has no cast is requested
    // again on each call.
    val castRequest = if (cast.isEmpty()) {
        async { fetchContentCast(viewModel, seriesId, contentType, catalogItem, application, itemKey) }
    } else {
        null
    }
    val detailRequest = if (payload == null) {
        async { fetchContentDetail(viewModel, seriesId, contentType, catalogItem) }
    } else {
        null
    }
    // A failed detail request leaves the state untouched.
    detailRequest?.await()?.onSuccess { response ->
        viewModel.contentDetailCache[itemKey] = response
        // The response is cached above whatever screen is showing. Only the visible state is
        // guarded by the item check.
        viewModel.uiState.update { state ->
            if (state.screen == ViewerScreen.Detail &&
                state.contentDetail.item?.let { catalogItemKey(it) } == itemKey
            ) {
                state.copy(detailState = state.contentDetail.copy(payload = response))
            } else {
                state
            }
        }
    }
    // When the cast was already present, nothing else is merged and the detail loading flag is
    // left as it is.
    if (castRequest == null) return
    val castResult = castRequest.await()
    castResult.onSuccess { castList ->
        viewModel.uiState.update { state ->
            if (state.screen == ViewerScreen.Detail &&
                state.contentDetail.item?.let { catalogItemKey(it) } == itemKey
            ) {
                state.copy(detailState = state.contentDetail.copy(cast = castList, loading = false))
            } else {
                state
            }
        }
        // Runs after every successful cast fetch, even if the screen has already moved away from
        // this item.
        onContentCastLoaded(viewModel, seriesId, contentType, castList)
    }
    castResult.onFailure { error ->
        viewModel.uiState.update { state ->
            if (state.screen == ViewerScreen.Detail &&
                state.contentDetail.item?.let { catalogItemKey(it) } == itemKey
            ) {
                state.copy(
                    errorMessage = error.message ?: "Unable to prepare details right now.",
                    detailState = state.contentDetail.copy(loading = false)
                )
            } else {
                // The error message is still shown after the user has left the item. Only the
                // detail state of the current item is left unchanged.
                state.copy(errorMessage = error.message ?: "Unable to prepare details right now.")
            }
        }
    }
}
