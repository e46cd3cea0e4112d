/*
 * Requests an update download for the current app version code under a fixed package id, then
 * passes the result to downloadUpdate.
 */
package app.viewer

class UpdateDownloadJob(
    private val viewModel: MainViewModel,
    private val deviceId: String,
    private val appVersion: String,
    private val platform: String,
) {
    suspend fun run() {
        // The version code is read once from the current UI state snapshot, so later changes don't
        // affect this request.
        val versionCode = viewModel.uiState.value.appVersionCode
        val result = viewModel.apiClient.requestUpdateDownload(
            versionCode = versionCode,
            deviceId = deviceId,
            appVersion = appVersion,
            platform = platform,
            packageId = "football.bestream.vxplay",
        )
        downloadUpdate(viewModel, result)
    }
}
