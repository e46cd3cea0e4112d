/*
 * Carries the package name, version name, version code and build ID sent for an update check.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateCheckRequest(
    val packageName: String,
    val currentVersionName: String,
    val currentVersionCode: Int,
    val currentBuildId: String
)
