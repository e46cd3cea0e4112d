/*
 * Holds an update check reply where ok and authorized are required; updateAvailable defaults to
 * false, and current, latest and message default to null.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateCheckResponse(
    val ok: Boolean,
    val authorized: Boolean,
    val updateAvailable: Boolean = false,
    val current: ZenteVelUpdateRelease? = null,
    val latest: ZenteVelUpdateRelease? = null,
    val message: String? = null
)
