/*
 * Fetches the bootstrap data for the requested app, resolves and saves the merged access session,
 * then publishes the bootstrap values into the shared UI state before restoring the session.
 */
package app.viewer

class AppAccessLoader(
    val repository: MainViewModel,
    val request: AccessRequest,
) {
    suspend fun run() {
        val app = request.app
        val onlineApp = request.onlineApp
        val tv = repository.apiClient.bootstrap(app, onlineApp)
        val mergedSession = repository.resolveAccessHost(app, tv)
        repository.sessionStore.save(mergedSession, onlineApp, tv.configVersion)
        // This is a compare-and-set loop. If another writer changes uiState between the read and
        // the write, the copy is rebuilt from the newer value instead of overwriting it.
        while (true) {
            val current = repository.uiState.value
            // Blank delivery fields become null, a missing or blank showcase mode falls back to
            // "showcase", and any earlier error message is cleared.
            val updated = current.copy(
                host = mergedSession,
                canonicalHost = tv.canonicalHost,
                effectiveHosts = tv.effectiveHosts,
                appDeliveryBaseUrl = tv.delivery?.baseUrl?.trim()?.takeIf { it.isNotEmpty() },
                appDeliveryChannel = tv.delivery?.channel?.trim()?.takeIf { it.isNotEmpty() },
                configVersion = tv.configVersion,
                homeShowcaseMode = tv.policy.home.showcaseMode?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: "showcase",
                watchHistoryEnabled = tv.policy.general.watchHistoryEnabled,
                errorMessage = null
            )
            if (repository.uiState.compareAndSet(current, updated)) {
                break
            }
        }
        // The profiles load only after the session is saved and uiState carries the new access data.
        repository.restoreSession()
    }
}
