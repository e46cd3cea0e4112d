/*
 * Sends a profile update and then reloads the profile list. Kids profiles override the caller's
 * values: they are never restricted, always have the PIN enabled, and send a null PIN.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelProfile

internal suspend fun updateProfileCoroutine(
    viewModel: ViewerPlayViewModel,
    backendBaseUrl: String,
    token: String,
    profile: ZenteVelProfile,
    displayName: String,
    avatarUrl: String?,
    isRestricted: Boolean,
    pinEnabled: Boolean,
    pin: String?,
    shouldUpdatePin: Boolean
) {

    viewModel.repository.updateProfile(
        backendBaseUrl = backendBaseUrl,
        bearerToken = token,
        profileId = profile.id,
        displayName = displayName,
        profileType = profile.profileType,
        avatarUrl = avatarUrl,
        isRestricted = if (profile.profileType == "kids") false else isRestricted,
        pinEnabled = if (profile.profileType == "kids") true else pinEnabled,
        pin = if (profile.profileType == "kids") null else pin,
        shouldUpdatePin = shouldUpdatePin,
    )
    // Runs only after updateProfile returns; if it throws, the exception propagates and no refresh
    // happens.
    viewModel.refreshProfiles(backendBaseUrl, token, false)
}
