package app.viewer

import kotlinx.coroutines.flow.update

suspend fun SessionRefreshCoroutine(
    viewModel: MainViewModel,
    label: String,
    block: suspend () -> Unit,
) {
    // The in-progress flag and label are set, and the old error cleared, before the block runs.
    viewModel.uiState.update { it.copy(sessionInProgress = true, statusMessage = label, sessionError = null) }
    val cause = runCatching { block() }.exceptionOrNull()
    if (cause != null) {
        // Auth failure is recognised only by the message prefix, ignoring case.
        if (cause.message?.startsWith("Not authenticated", ignoreCase = true) == true ||
            cause.message?.startsWith("401", ignoreCase = true) == true
        ) {
            // If the session cannot be restored, the token, status and store are dropped and the
            // state returns to the Auth section.
            if (!restoreSession(viewModel)) {
                viewModel.sessionToken = null
                viewModel.sessionStatus = null
                viewModel.sessionStore.clear()
                viewModel.uiState.update {
                    it.copy(
                        busy = true,
                        section = AppSection.Auth,
                        sessionError = "Session expired. Sign in again.",
                        selectedProfileId = null,
                        releases = emptyList(),
                        kidMode = false,
                        resume = emptyList(),
                        detailItem = null,
                        pendingResumeLoad = null,
                        homeRows = emptyList(),
                        completedHomeRows = emptyList(),
                        detailPlaybackSource = null,
                        detailProgress = null,
                        homeProgress = HomeProgressState(),
                        featuredHero = FeaturedHeroState(),
                        updateDownload = UpdateDownloadState(),
                        selectedAvatarId = null,
                    )
                }
            }
        } else {
            viewModel.uiState.update {
                it.copy(
                    sessionError = cause.message ?: "Viewer-X request failed",
                    updateDownload = if (it.updateDownload.visible) it.updateDownload.copy(progress = null) else it.updateDownload,
                )
            }
        }
    }
    // This runs after success and after both failure paths.
    viewModel.uiState.update { it.copy(sessionInProgress = false, statusMessage = null) }
}
