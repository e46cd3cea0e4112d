package app.viewer

import software.brareza.vxplay.data.model.ZenteVelLineSummary
import software.brareza.vxplay.data.model.ZenteVelLoginResponse

class LoginFlow(private val owner: MainViewModel, private val username: String, private val state: ViewerUiState) : suspend () -> Unit {
    override suspend fun invoke() {
        // Only the password is trimmed here; the username is passed exactly as received.
        val password = state.password.trim()
        // The line and auth token from the response go straight to applyAppAccess, and any failure
        // thrown by login propagates to the caller.
        val zenteVelLoginResponse: ZenteVelLoginResponse = owner.apiClient.login(username, state.username, password)
        val line: ZenteVelLineSummary = zenteVelLoginResponse.line
        val authToken = zenteVelLoginResponse.authToken
        owner.applyAppAccess(username, line, authToken)
    }
}
