package app.viewer

internal suspend fun ProfileSyncCoroutine(viewModel: ViewerPlayViewModel, email: String, password: String) {
    val currentProfile = viewModel.uiState.value.currentProfile
    // With a current profile the credentials go to that profile; without one a fresh sign-in is
    // started with the sign-in form of the state.
    if (currentProfile != null) {
        ViewerUtils.enterProfile(viewModel, email, password, currentProfile)
    } else {
        viewModel.signInWithCredentials(email, viewModel.uiState.value)
    }
}
