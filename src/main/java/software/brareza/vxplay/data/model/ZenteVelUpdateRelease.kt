/*
 * Describes one release by package, version, build, variant, family, channel, release time,
 * mandatory flag, notes and hash, each nullable and null by default.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateRelease(
    val packageName: String? = null,
    val versionName: String? = null,
    val versionCode: Int? = null,
    val buildId: String? = null,
    val variantId: String? = null,
    val buildFamily: String? = null,
    val channel: String? = null,
    val releasedAt: String? = null,
    val mandatory: Boolean? = null,
    val notes: String? = null,
    val sha256: String? = null
)
