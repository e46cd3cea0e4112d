/*
 * Holds a login request with a required code plus optional device and app instance details.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCodeLoginRequest(
    val code: String,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val appInstanceId: String? = null
)
