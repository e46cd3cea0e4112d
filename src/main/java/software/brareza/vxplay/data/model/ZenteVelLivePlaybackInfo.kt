/*
 * Holds a playback href with its MIME type and mode, all three required.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLivePlaybackInfo(
    val href: String,
    val mimeType: String,
    val mode: String
)
