/*
 * Runs the API client's search with a fixed 40 and the "live" kind, returning only the response's
 * items.
 */
package app.viewer

suspend fun loadLiveCollection(
    viewModel: ViewerPlayViewModel,
    sourceId: String,
    sourceType: String,
    page: String,
) =
    viewModel.apiClient.search(40, sourceId, sourceType, page, "live").items
