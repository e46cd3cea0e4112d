/*
 * Routes one untyped callback call to a view model update chosen by the integer case id fixed at
 * construction, casting the argument and receiver to whatever that case needs. Most cases replace
 * the ui state with a modified copy through update. The search case also cancels and relaunches a
 * background job, and the preference cases save the value to the settings store before changing
 * state. Ids with no matching case return Unit and change nothing.
 */
package app.ui.actions

import androidx.lifecycle.viewModelScope
import app.viewer.delayedRefresh
import app.viewer.autoMinutes
import app.viewer.defaultSeconds
import app.viewer.devicePreferences
import app.viewer.saveRefreshSettings
import app.viewer.searchJob
import app.viewer.settingsStore
import app.viewer.MainViewModel
import app.viewer.RefreshSettingsState
import app.viewer.ViewerPlayHelpers
import app.viewer.selectItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * Function references dispatched by id: search, item selection, settings and profile-draft
 * updates of the view model.
 */
internal class FocusKeyCallback(
    private val caseId: Int,
    private val receiver: Any
) : (Any?) -> Any? {

    /**
     * The casts are unchecked, so an argument or receiver of the wrong type throws
     * ClassCastException instead of being skipped.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            5 -> { // Search query ViewModel update
                val query = p1 as String
                val viewModel = receiver as MainViewModel
                viewModel.uiState.update {
                    it.copy(searchState = it.searchState.copy(query = query))
                }
                // The raw query is stored first so the field shows exactly what was typed, while
                // the length check uses the trimmed text: " ab " trims to "ab", whose length is 2,
                // so results are cleared and no search starts.
                val trimmedQuery = query.trim()
                if (trimmedQuery.length < 3) {
                    viewModel.searchJob?.cancel(null)
                    viewModel.uiState.update {
                        val emptyGroups = emptyList<Nothing>()
                        it.copy(
                            searchState = it.searchState.copy(
                                loading = false,
                                resultsLive = emptyGroups,
                                resultsMovies = emptyGroups,
                                resultsSeries = emptyGroups,
                                resultsEpg = emptyGroups
                            )
                        )
                    }
                } else {
                    // The previous job is cancelled before a new one is launched, so only the job
                    // for the latest query of three or more characters is left running.
                    viewModel.searchJob?.cancel(null)
                    viewModel.searchJob = viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = { delayedRefresh(viewModel, trimmedQuery) }
                    )
                }
                // Unit is returned explicitly because invoke must yield a value.
                Unit
            }
            6, 7, 8 -> { // Catalog item selection
                ViewerPlayHelpers.selectItem(
                    receiver as MainViewModel,
                    p1 as ZenteVelCatalogItem
                )
            }
            9 -> { // Auto-install updates preference
                val enabled = p1 as Boolean
                val viewModel = receiver as MainViewModel
                // The preference is written before the ui state changes, so the stored flag and
                // the shown flag agree after this case.
                val editor = viewModel.settingsStore.devicePreferences.edit()
                editor.putBoolean("auto_install_updates", enabled)
                editor.apply()
                viewModel.uiState.update {
                    it.copy(autoInstallUpdates = enabled)
                }
            }
            10 -> { // Refresh auto minutes setting
                val minutes = (p1 as Number).toInt()
                val viewModel = receiver as MainViewModel
                // Only 0, 60, 360 and 720 are accepted; any other value becomes 720, so 30 is
                // stored as 720.
                val normalizedMinutes = if (minutes == 0 || minutes == 60 || minutes == 360 || minutes == 720) {
                    minutes
                } else {
                    720
                }
                val currentSecondsState = viewModel.uiState
                // The current seconds are read so that saving the minutes keeps the other half of
                // the refresh settings unchanged.
                val currentSeconds = currentSecondsState.value.refreshSettings.defaultSeconds
                viewModel.settingsStore.saveRefreshSettings(normalizedMinutes, currentSeconds)
                // Any shown error message is cleared along with the new setting.
                currentSecondsState.update {
                    val refreshState = it.refreshSettings
                    it.copy(
                        errorMessage = null,
                        refreshSettings = RefreshSettingsState(
                            normalizedMinutes,
                            refreshState.defaultSeconds
                        )
                    )
                }
            }
            11 -> { // Refresh default seconds setting
                val seconds = (p1 as Number).toInt()
                val viewModel = receiver as MainViewModel
                // Only 0, 15, 30 and 60 are accepted; any other value becomes 30, so 45 is stored
                // as 30.
                val normalizedSeconds = if (seconds == 0 || seconds == 15 || seconds == 30 || seconds == 60) {
                    seconds
                } else {
                    30
                }
                val currentSettingsState = viewModel.uiState
                // The current minutes are kept so only the seconds change in the saved pair.
                val currentMinutes = currentSettingsState.value.refreshSettings.autoMinutes
                viewModel.settingsStore.saveRefreshSettings(currentMinutes, normalizedSeconds)
                currentSettingsState.update {
                    val refreshState = it.refreshSettings
                    it.copy(
                        errorMessage = null,
                        refreshSettings = RefreshSettingsState(
                            refreshState.autoMinutes,
                            normalizedSeconds
                        )
                    )
                }
            }
            // This case and the next two store the string as given, with no validation, and clear
            // any error message.
            12 -> { // Update endpoint setting
                val endpoint = p1 as String
                val viewModel = receiver as MainViewModel
                viewModel.uiState.update {
                    it.copy(updateEndpoint = endpoint, errorMessage = null)
                }
            }
            13 -> { // Update latest version setting
                val version = p1 as String
                val viewModel = receiver as MainViewModel
                viewModel.uiState.update {
                    it.copy(latestVersion = version, errorMessage = null)
                }
            }
            14 -> { // Update download URL setting
                val url = p1 as String
                val viewModel = receiver as MainViewModel
                viewModel.uiState.update {
                    it.copy(updateDownloadUrl = url, errorMessage = null)
                }
            }
            // The name is stored untrimmed, so surrounding spaces are kept.
            15 -> { // Avatar name setting.
                val value = p1 as String
                val VM = receiver as MainViewModel
                VM.uiState.update {
                    it.copy(
                        profileEditor = it.profileEditor.copy(name = value)
                    )
                }
            }
            16 -> { // Avatar kind selection setting.
                val selectedKind = p1 as String
                val viewModel = receiver as MainViewModel
                // The id of the first preset in a matching group is chosen: "kids" matches the
                // kids and cartoon groups, and any other kind matches classic and heroes. The
                // result is null when no preset matches.
                val groupedPremium = viewModel.uiState.value.avatarPresets
                    .firstOrNull { preset ->
                        if (selectedKind == "kids") {
                            preset.group == "kids" || preset.group == "cartoon"
                        } else {
                            preset.group == "classic" || preset.group == "heroes"
                        }
                    }?.id
                viewModel.uiState.update {
                    val previous = it.profileEditor
                    it.copy(
                        profileEditor = previous.copy(
                            profileType = selectedKind,
                            avatarId = previous.avatarId ?: groupedPremium,
                            showAdult = if (selectedKind == "kids") false else previous.showAdult
                        )
                    )
                }
            }
            17 -> { // Avatar preset selection.
                // The id is stored without checking that it exists among the presets.
                val selectedBehavior = p1 as String
                val VM = receiver as MainViewModel
                VM.uiState.update {
                    it.copy(
                        profileEditor = it.profileEditor.copy(avatarId = selectedBehavior)
                    )
                }
            }
            18 -> { // Avatar flag toggle, always off for the kids kind.
                val enabled = p1 as Boolean
                val viewModel = receiver as MainViewModel
                viewModel.uiState.update {
                    // The kind is read inside the update lambda, so the check uses the state being
                    // replaced, not an earlier snapshot.
                    val isKidsProfile = it.profileEditor.profileType == "kids"
                    it.copy(
                        profileEditor = it.profileEditor.copy(
                            showAdult = if (isKidsProfile) false else enabled
                        )
                    )
                }
            }
            // Ids 0 to 4 and above 18 were library callbacks (left out of the build).
            else -> Unit
        }
    }
}
