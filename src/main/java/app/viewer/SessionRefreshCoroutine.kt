/*
 * Wraps a suspending request in busy handling: it shows label, clears errorMessage, runs block
 * while capturing any failure, and on every path ends by clearing busy and loadingMessage. A
 * failure whose message starts with "Not authenticated" or "401", ignoring case, tries
 * restoreSession, and other failures set errorMessage.
 */
package app.viewer

import kotlinx.coroutines.flow.update

suspend fun SessionRefreshCoroutine(
    viewModel: MainViewModel,
    label: String,
    block: suspend () -> Unit,
) {
    viewModel.uiState.update { it.copy(busy = true, loadingMessage = label, errorMessage = null) }
    val cause = runCatching { block() }.exceptionOrNull()
    if (cause != null) {
        // A null message fails both checks and so gets the fallback text.
        if (cause.message?.startsWith("Not authenticated", ignoreCase = true) == true ||
            cause.message?.startsWith("401", ignoreCase = true) == true
        ) {
            // If restoring fails, token, status and stored session are dropped, and the state
            // resets to the Auth screen with its content emptied.
            if (!viewModel.restoreSession()) {
                viewModel.sessionToken = null
                viewModel.sessionStatus = null
                viewModel.sessionStore.clear()
                viewModel.uiState.update {
                    it.copy(
                        busy = true,
                        screen = ContentType.Auth,
                        errorMessage = "Session expired. Sign in again.",
                        currentProfile = null,
                        profiles = emptyList(),
                        home = null,
                        continueWatching = emptyList(),
                        favorites = emptyList(),
                        detailState = ContentDetailState(),
                        featuredHero = null,
                        updateDownload = UpdateDownloadState(),
                    )
                }
            }
        } else {
            viewModel.uiState.update {
                it.copy(
                    errorMessage = cause.message ?: "Viewer-X request failed",
                    updateDownload = if (it.updateDownload.visible) it.updateDownload.copy(running = false) else it.updateDownload,
                )
            }
        }
    }
    viewModel.uiState.update { it.copy(busy = false, loadingMessage = null) }
}
