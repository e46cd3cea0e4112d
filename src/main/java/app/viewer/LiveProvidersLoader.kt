/*
 * Loads the live provider list for the given credentials and writes each phase into the view
 * model's UI state flow. It first marks the live screen as loading on the Providers view. It then
 * calls the API client. On success it maps the normalized items into provider rows and clears
 * every selection below the provider level. On failure it shows the error and stops loading.
 */
package app.viewer

import kotlinx.coroutines.flow.update

internal class LiveProvidersLoader(
    private val viewModel: MainViewModel,
    private val username: String,
    private val password: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Clearing errorMessage before the request hides a stale error while the new load runs.
        viewModel._uiState.update { state ->
            state.copy(
                errorMessage = null,
                liveState = state.liveState.copy(
                    loading = true,
                    view = LiveScreenView.Providers,
                ),
            )
        }
        // runCatching routes any exception from the fetch into onFailure, so loading is switched
        // off whether the call succeeds or throws; a null message falls back to a fixed text.
        runCatching {
            // Each row's logo prefers providerLogo, then icon, each trimmed and skipped when
            // blank; for example providerLogo "  " with icon "a.png" yields "a.png", and both
            // blank gives null.
            viewModel.apiClient.fetchLiveProviders(
                username = username,
                password = password,
                type = "live",
                mode = "providers",
            )
        }.onSuccess { response ->
            val providers = normalizeCategories(response.items).map { provider ->
                LiveProviderUiItem(
                    id = provider.id,
                    name = provider.name,
                    logoUrl = provider.providerLogo?.trim()?.takeIf { it.isNotEmpty() }
                        ?: provider.icon?.trim()?.takeIf { it.isNotEmpty() },
                    hasChildren = provider.hasChildren,
                    childrenCount = provider.childrenCount,
                    contentCount = provider.contentCount,
                )
            }
            // A fresh provider list resets everything selected below the provider level.
            viewModel._uiState.update { state ->
                state.copy(
                    errorMessage = null,
                    liveState = state.liveState.copy(
                        loading = false,
                        view = LiveScreenView.Providers,
                        providers = providers,
                        categories = emptyList<Any>(),
                        selectedProviderId = null,
                        selectedProviderName = null,
                        selectedChildId = null,
                        selectedChildName = null,
                        selectedChannelId = null,
                        channels = emptyList(),
                        epgMap = emptyMap(),
                        previewPlayback = null,
                    ),
                )
            }
        }.onFailure { throwable ->
            viewModel._uiState.update { state ->
                state.copy(
                    errorMessage = throwable.message ?: "Unable to load live providers right now.",
                    liveState = state.liveState.copy(
                        loading = false,
                    ),
                )
            }
        }
    }
}
