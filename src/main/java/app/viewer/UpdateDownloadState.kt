/*
 * Holds the update download's visibility, running flag, percent, byte counts and message; a total
 * of null means the size is unknown.
 */
package app.viewer

data class UpdateDownloadState(
    val visible: Boolean = false,
    val running: Boolean = false,
    val progressPercent: Int = 0,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long? = null,
    val message: String = "",
)
