/*
 * Runs the same search as the live loader with a fixed 40 but the "vod" kind, returning only the
 * items.
 */
package app.viewer

suspend fun loadVodCollection(
    viewModel: ViewerPlayViewModel,
    sourceId: String,
    sourceType: String,
    page: String,
) =
    viewModel.apiClient.search(40, sourceId, sourceType, page, "vod").items
