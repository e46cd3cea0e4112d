package app.viewer

import kotlinx.coroutines.flow.update

/**
 * Saves the profile form (updates when it has an id, creates otherwise),
 * reloads the profiles and resets the form.
 */
class ProfileLoadCoroutine(
    private val form: ProfileForm,
    private val viewModel: MainViewModel,
    private val username: String,
    private val password: String
) {
    suspend operator fun invoke() {
        val profileId = form.profileId
        // A non-null id means an existing profile is being edited; the extra nulls are passed for
        // the remaining parameters of updateProfile and createProfile.
        if (profileId != null) {
            viewModel.profileRepository.updateProfile(
                username, password, profileId, form.name, form.avatar, form.pin, form.kidsMode, null, null, null
            )
        } else {
            viewModel.profileRepository.createProfile(
                username, password, form.name, form.avatar, form.pin, form.kidsMode, null, null
            )
        }
        // The profiles are reloaded only after the save call returns, so the list includes the
        // saved profile.
        refreshProfiles(viewModel, username, password, true)
        // The form is cleared last, so an exception from the save or refresh leaves the entered
        // values in place.
        viewModel.uiState.update { it.copy(profileEditor = ProfileForm()) }
    }
}
