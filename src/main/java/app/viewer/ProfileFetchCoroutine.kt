/*
 * Returns the profile's user preferences. When forceDefaults is set it returns a
 * default-constructed response without calling the API; otherwise it asks the API client, using
 * the auth token from the enter-profile response.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse
import software.brareza.vxplay.data.model.ZenteVelUserPreferencesResponse

suspend fun profileFetchCoroutine(
    forceDefaults: Boolean,
    repository: MainViewModel,
    profileId: String,
    enterResponse: ZenteVelEnterProfileResponse
): ZenteVelUserPreferencesResponse {
    if (forceDefaults) {
        return ZenteVelUserPreferencesResponse()
    }
    val token = enterResponse.authToken
    return repository.apiClient.fetchUserPreferences(profileId, token)
}
