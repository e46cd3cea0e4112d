/*
 * Downloads a playlist over HTTP, following redirects, with ten-second connect and read timeouts
 * and an optional Authorization header. It then parses the whole body into quality items.
 */
package app.viewer

import java.net.HttpURLConnection
import java.net.URL

internal class PlaylistFetcher(private val url: String, private val authHeader: String) {
    suspend fun fetch(): List<QualityItem> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = true
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        connection.setRequestProperty("Accept", "application/vnd.apple.mpegurl, application/x-mpegurl, text/plain")
        // A blank header is not sent at all.
        if (authHeader.isNotBlank()) {
            connection.setRequestProperty("Authorization", authHeader)
        }
        return try {
            val content = connection.inputStream.bufferedReader().use { it.readText() }
            // Passes the connection's final URL, which can differ from url after a redirect was
            // followed.
            parsePlaylist(connection.url.toString(), content)
        } finally {
            // Runs even when reading or parsing throws.
            connection.disconnect()
        }
    }
}
