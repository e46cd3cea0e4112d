/*
 * Holds favorite, progress and completion state; every field has a default, with numeric fields
 * and the timestamp defaulting to null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelViewerState(
    val favorite: Boolean = false,
    val progressPercent: Double? = null,
    val watchedDuration: Int? = null,
    val totalDuration: Int? = null,
    val completed: Boolean = false,
    val lastWatchedAt: String? = null,
)
