/*
 * Holds the fallback panel host and the record of a stored line session.
 */
package app.session

const val DEFAULT_PANEL_URL = "host.example:9123"

data class StoredLineSession(
    val host: String,
    val lineToken: String,
    val configVersion: String?,
    val lastProfileId: Int?,
)
