/*
 * Carries one progress update, where streamId, seriesId and episodeId are optional and default to
 * null, and completed defaults to false.
 */
package software.brareza.vxplay.data.model

data class ZenteVelProgressUpdateRequest(
    val contentType: String,
    val contentId: Int,
    val streamId: Int? = null,
    val seriesId: Int? = null,
    val episodeId: Int? = null,
    val watchedDuration: Int,
    val totalDuration: Int,
    val completed: Boolean = false
)
