package app.offline

/**
 * Metadata for an offline video stored in the library index.
 */
data class OfflineVideoEntry(
    val id: String,
    val contentType: String?,
    val contentId: Int,
    val title: String,
    val seriesTitle: String?,
    val localFileName: String,
    val mimeType: String,
    val createdAtEpochMs: Long,
    val bytes: Long,
) {
    /**
     * Returns a copy with only the byte count changed; every other field is kept.
     */
    fun withBytes(bytes: Long): OfflineVideoEntry = copy(bytes = bytes)
}
