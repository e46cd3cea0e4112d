/*
 * Signs in with an access code by first making sure a per-install instance id exists in the
 * session preferences, creating and saving a random UUID when none is stored. It then gathers
 * ANDROID_ID, a device name and the app version, sends them with the name and trimmed access code
 * to the API client, and passes the returned line and token on to applyAppAccess.
 */
package app.viewer

import android.app.Application
import androidx.core.content.edit
import java.util.UUID

private suspend fun MainViewModel.LoginTask(
    username: String,
    uiState: ViewerUiState
) {
    val b = getApplication<Application>()
    val prefs = sessionStore.prefs
    // A stored id that is missing, empty or only whitespace counts as absent, so a new UUID is
    // generated and written back before the login call; later sign-ins send the same id.
    val instanceId = prefs.getString("app_instance_id", null)
        ?.trim()
        .orEmpty()
        .ifBlank {
            UUID.randomUUID().toString().also { generated ->
                prefs.edit {
                    putString("app_instance_id", generated)
                }
            }
        }
    // deviceKey = ANDROID_ID (falls back to app_instance_id),
    // instanceKey = app_instance_id, deviceName = "Manufacturer Model".
    val device = SessionStore.deviceInfo(b)
    // A missing or blank ANDROID_ID becomes null here, and the instance id is sent as the device
    // key instead.
    val androidIdForDevice = android.provider.Settings.Secure
        .getString(b.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
        ?.trim()
        ?.takeIf { it.isNotBlank() }
    // Joins the non-blank parts with one space, e.g. manufacturer "Acme" with an empty model gives
    // "Acme"; when both parts are blank, the name from SessionStore.deviceInfo is used.
    val deviceName = buildString {
        val mfr = android.os.Build.MANUFACTURER?.trim().orEmpty()
        val model = android.os.Build.MODEL?.trim().orEmpty()
        listOf(mfr, model).filter { it.isNotBlank() }.joinTo(this, " ")
    }.ifBlank { device.deviceName }
    val response = apiClient.codeLogin(
        username,
        uiState.accessCode.trim(),
        androidIdForDevice ?: instanceId,
        deviceName,
        device.appVersionName,
        instanceId
    )
    // Runs only if codeLogin returns; an exception thrown there propagates out of this function,
    // and no access is applied.
    applyAppAccess(
        username,
        response.line,
        response.authToken
    )
}

/** Signs in with the access code typed into [state], on [server]. */
internal suspend fun MainViewModel.signInWithAccessCode(server: String, state: ViewerUiState) = LoginTask(server, state)
