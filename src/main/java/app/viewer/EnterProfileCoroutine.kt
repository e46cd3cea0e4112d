/*
 * Enters a profile through the API client, passing the UI state's host, the response's auth token
 * and profileId parsed as Int, so a non-numeric id throws.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelEnterProfileResponse

suspend fun EnterProfileCoroutine(
    repository: MainViewModel,
    profileId: String,
    response: ZenteVelEnterProfileResponse,
): Any {
    return repository.apiClient.enterProfile(repository.uiState.value.host, response.authToken, profileId.toInt())
}
