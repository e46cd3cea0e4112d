/*
 * Prefetches content for each cast member into viewModel.seriesById, one request at a time in list
 * order. It uses the same "id:trimmed-lowercase-name" key as AvatarEditAction, and each key that
 * ends up cached is added to favoriteIds.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCastPerson

class CastContentLoader(
    private val persons: List<ZenteVelCastPerson>,
    private val viewModel: ViewerPlayViewModel,
    private val serverUrl: String,
    private val authToken: String,
) {
    suspend fun load() {
        for (person in persons) {
            val pid = person.personId
            val key = "$pid:${person.name.trim().lowercase()}"
            // A key that is already cached is only marked, with no new request.
            if (key in viewModel.seriesById) { viewModel.favoriteIds.add(key); continue }
            // A failed request is skipped; only successful results are cached.
            runCatching {
                // 12 is passed as the last argument with the id and name.
                viewModel.apiClient.fetchPersonAvailableContent(
                    serverUrl,
                    authToken,
                    pid,
                    person.name,
                    12,
                ).items
            }.onSuccess { items ->
                viewModel.seriesById[key] = items
                viewModel.favoriteIds.add(key)
            }
        }
    }
}
