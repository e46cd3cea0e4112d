/*
 * Holds a download reply with a required flag, file name, build id and URL; package, version,
 * hash, expiry and host may be null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateDownloadResponse(
    val ok: Boolean,
    val fileName: String,
    val buildId: String,
    val packageName: String? = null,
    val versionName: String? = null,
    val versionCode: Int? = null,
    val sha256: String? = null,
    val expiresAt: String? = null,
    val downloadUrl: String,
    val canonicalHost: String? = null
)
