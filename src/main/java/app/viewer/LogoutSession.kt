/*
 * Signs the user out. It first makes an optional server revocation call, then wipes tokens, the
 * API client, every id-keyed cache and the stored preferences. Finally it resets the UI to the
 * Auth screen and keeps only the host and app-delivery configuration fields.
 */
package app.viewer

import kotlinx.coroutines.flow.update

class LogoutSession(
    private val viewModel: MainViewModel,
    private val token: String?,
    private val baseUrl: String,
) {
    suspend fun run() {
        // Best-effort server-side revocation. Clear local state regardless.
        token?.takeIf { !it.isBlank() }?.let {
            runCatching { ViewUtils.createApi(baseUrl).logout(ViewerApi.bearerHeader(it)) }
        }
        viewModel.sessionToken = null
        viewModel.authToken = null
        viewModel.authorizedApiClient = null
        viewModel.sessionStatus = null
        viewModel.categoriesById.clear()
        viewModel.channelsById.clear()
        viewModel.episodesById.clear()
        viewModel.seriesById.clear()
        viewModel.moviesById.clear()
        viewModel.streamsById.clear()
        viewModel.playlistsById.clear()
        viewModel.hiddenIds.clear()
        viewModel.favoriteIds.clear()
        viewModel.contentDetailCache.clear()
        viewModel.loadedCastImages.clear()
        // clear removes every key in this preferences file, and apply commits in the background
        // without blocking this coroutine.
        viewModel.sessionStore.preferences.edit().clear().apply()
        // A fresh state starts from constructor defaults, so everything other than the copied host
        // and config fields resets, and watch history is forced off.
        viewModel.uiState.update {
            ViewerPlayUiState(
                initialized = true,
                screen = ContentType.Auth,
                canonicalHost = it.canonicalHost,
                effectiveHosts = it.effectiveHosts,
                appDeliveryBaseUrl = it.appDeliveryBaseUrl,
                appDeliveryChannel = it.appDeliveryChannel,
                configVersion = it.configVersion,
                watchHistoryEnabled = false,
            )
        }
    }
}
