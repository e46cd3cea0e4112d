/*
 * Builds a Cast load request from a stream URL, title, live flag and start position, then hands it
 * to the given RemoteMediaClient. Loading begins playback automatically.
 */
package app.input


import android.content.Context


import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient




abstract class KeyEventUtils {


    companion object {


        fun castLoadMedia(client: RemoteMediaClient, url: String, contentType: String?, title: String, live: Boolean, posMs: Long) {
            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            metadata.putString("com.google.android.gms.cast.metadata.TITLE", title)
            // A live stream gets Cast stream type 2 (live); everything else gets 1 (buffered).
            val streamType = if (live) 2 else 1
            val typeStr = if (contentType != null) {
                // A null, empty or whitespace-only content type falls back to the HLS playlist
                // MIME type. For example, "  " trims to empty and takes the fallback.
                contentType.trim().toString().takeIf { it.isNotEmpty() } ?: "application/x-mpegURL"
            } else {
                "application/x-mpegURL"
            }
            val mediaInfo = MediaInfo.Builder(url).setStreamType(streamType).setContentType(typeStr).setMetadata(metadata).build()
            // posMs sets the start position in milliseconds.
            val request = MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).setCurrentTime(posMs).build()
            // Not connected: the client reports the failure instead of loading.
            client.load(request)
        }

    }
}
