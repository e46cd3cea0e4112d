package app.viewer

/**
 * Search state: the query, editing and loading flags, results per category
 * and the screen to return to.
 */
data class SearchState(
    val query: String,
    val editing: Boolean,
    val loading: Boolean,
    val resultsLive: List<Any?>,
    val resultsMovies: List<Any?>,
    val resultsSeries: List<Any?>,
    val resultsEpg: List<Any?>,
    val returnScreen: ContentType
)
