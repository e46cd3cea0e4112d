/*
 * Request data naming the package, its current version code and the target build id.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUpdateDownloadTokenRequest(
    val packageName: String,
    val currentVersionCode: Int,
    val targetBuildId: String
)
