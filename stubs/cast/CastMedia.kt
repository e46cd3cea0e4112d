// Stand-in for the Google Cast media classes the app builds and loads (see CastStandIn.kt).
package com.google.android.gms.cast

class MediaMetadata(val mediaType: Int) {
    private val values = mutableMapOf<String, String>()
    /**
     * Any key is accepted in this stub, unlike the Cast library, which throws for an empty key or
     * a predefined key whose field is not a string.
     */
    fun putString(key: String, value: String) { values[key] = value }
    fun getString(key: String): String? = values[key]

    companion object {
        const val MEDIA_TYPE_MOVIE = 1
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
    }
}

class MediaInfo private constructor(
    val contentId: String,
    val streamType: Int,
    val contentType: String?,
    val metadata: MediaMetadata?,
) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_BUFFERED
        private var contentType: String? = null
        private var metadata: MediaMetadata? = null
        fun setStreamType(type: Int) = apply { require(type in -1..2) { "invalid stream type" }; streamType = type }
        fun setContentType(type: String) = apply { contentType = type }
        fun setMetadata(value: MediaMetadata) = apply { metadata = value }
        fun build() = MediaInfo(contentId, streamType, contentType, metadata)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}

class MediaLoadRequestData private constructor(
    val mediaInfo: MediaInfo?,
    val autoplay: Boolean,
    val currentTime: Long,
) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var autoplay = true
        private var currentTime = 0L
        fun setMediaInfo(info: MediaInfo) = apply { mediaInfo = info }
        fun setAutoplay(value: Boolean) = apply { autoplay = value }
        fun setCurrentTime(positionMs: Long) = apply { currentTime = positionMs }
        fun build() = MediaLoadRequestData(mediaInfo, autoplay, currentTime)
    }
}
