package app.viewer

/**
 * Empty defaults describe no selected person and nothing loading.
 */
data class ActorContentState(
    val personId: Int? = null,
    val personName: String = "",
    val items: List<Any> = emptyList(),
    val loading: Boolean = false,
)
