/*
 * Holds an offline download's title, percent progress and optional content id.
 */
package app.viewer

data class OfflineDownloadUiState(
    val title: String,
    val progressPercent: Int,
    val contentId: Int?,
)
