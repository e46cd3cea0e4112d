package app.viewer

/**
 * Empty defaults describe no selected person and nothing loading.
 */
data class ActorContentState(
    val personId: Int? = null,
    val personName: String = "",
    val items: List<Any> = emptyList(),
    val loading: Boolean = false,
    // The page of the title that the person page was opened from; Back shows it again.
    val returnDetail: ContentDetailState = ContentDetailState(),
)
