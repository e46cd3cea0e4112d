/*
 * Asks the server for an app update and, when one is available, opens the update panel and
 * requests its download. First the version info is read from uiState and checkUpdates is called.
 * The block stops if no update is reported. Otherwise the response is stored in uiState, a
 * download is requested for the latest build id, and the result goes to applyUpdateDownload.
 * UpdateDownloadMainStep then runs on the main dispatcher. Any throwable along the way ends the
 * block silently.
 */
package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class UpdateCheckCoroutine2(
    private val viewModel: MainViewModel,
    private val streamId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.uiState
        var tokenValue = ""
        val versionName = state.value.versionName
        val versionCode = state.value.versionCode

        try {
            val host = state.value.host
            // For example, versionName 1.2 and versionCode 34 give "1.2-34", which is sent as
            // buildId in the form "example.viewer.app-1.2-34".
            val versionDisplay = "$versionName-$versionCode"
            val packageName = "example.viewer.app"
            val userAgent = "$packageName-$versionDisplay"

            val updateCheckResponse = viewModel.apiClient.checkUpdates(
                baseUrl = host,
                token = streamId,
                versionName = versionName,
                versionCode = versionCode,
                buildId = userAgent,
                packageName = packageName
            )

            if (!updateCheckResponse.updateAvailable) return

            // The panel is stored before the download request, with a fresh download state. It
            // therefore stays set even if the later steps throw or the build id is blank.
            state.update {
                it.copy(
                    updatePanel = UpdatePanelState(checked = true, payload = updateCheckResponse),
                    updateDownload = UpdateDownloadState(),
                )
            }

            val buildId = updateCheckResponse.latest?.buildId
            if (buildId != null) {
                tokenValue = buildId.trim()
            }

            val token = tokenValue
            // tokenValue stays empty when latest or its buildId is null. A blank id skips the
            // download request.
            if (token.isBlank()) return

            val downloadResponse = viewModel.apiClient.requestUpdateDownload(
                currentVersion = state.value.versionCode,
                baseUrl = host,
                token = streamId,
                targetBuildId = token,
                packageName = "example.viewer.app"
            )

            viewModel.applyUpdateDownload(downloadResponse)

            // Runs only after applyUpdateDownload has received the download response.
            withContext(Dispatchers.Main, UpdateDownloadMainStep(viewModel))
        } catch (e: Throwable) {
            // Update check failures are ignored.
        }
    }
}
