package app.viewer

class AppAccessLoader(
    val repository: MainViewModel,
    val request: AccessRequest,
) {
    suspend fun run() {
        val app = request.app
        val onlineApp = request.onlineApp
        val tv = repository.apiClient.bootstrap(app, onlineApp)
        val mergedSession = ViewerPlayActions.sessionFromAccess(repository, app, tv)
        repository.sessionStore.save(mergedSession, onlineApp, tv.configVersion)
        // Compare-and-set retry loop: if uiState changed between reading and writing, the copy is
        // rebuilt from the newer value, so concurrent updates to other fields are not lost.
        while (true) {
            val current = repository.uiState.value
            val updated = current.copy(
                session = mergedSession,
                canonicalHost = tv.canonicalHost,
                effectiveHosts = tv.effectiveHosts,
                token = tv.delivery?.baseUrl?.trim()?.takeIf { it.isNotEmpty() },
                channel = tv.delivery?.channel?.trim()?.takeIf { it.isNotEmpty() },
                configVersion = tv.configVersion,
                cardPlayIconStyle = tv.policy.home.showcaseMode?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: "showcase",
                watchHistoryEnabled = tv.policy.general.watchHistoryEnabled,
                accessError = null
            )
            if (repository.uiState.compareAndSet(current, updated)) {
                break
            }
        }
        // Playback starts only after the session is saved and uiState carries the new access data.
        ViewerPlayActions.startPlaybackAfterAccess(repository, mergedSession, onlineApp, true)
    }
}
