package app.viewer

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import theme.ViewerTheme
import app.zentevel.ZenteVelService

// The profile editor state under the names the create form and its save call it by.
typealias ProfileForm = ProfileEditorState
typealias ProfileDraft = ProfileEditorState
val ProfileEditorState.selectedId: String? get() = avatarId
val ProfileEditorState.avatar: String? get() = avatarId
/**
 * Only the exact string "kids" counts. Any other profileType, including a different case, is not
 * kids.
 */
val ProfileEditorState.kidsMode: Boolean get() = profileType == "kids"
// The adult-content flag of the form ("autoPremium" in the draft edits, `pin` where the save passes it on).
val ProfileEditorState.optionEnabled: Boolean get() = showAdult
/**
 * This reads showAdult, a Boolean, and holds no PIN value.
 */
val ProfileEditorState.pin: Boolean get() = showAdult

/** A preset's display name. */
val ZenteVelAvatarPreset.name: String get() = label

// The app's accent under the names the avatar tiles and the form use.
val AccentColor: Color get() = ViewerTheme.accent
val ViewerAccentColor: Color get() = ViewerTheme.accent

/** The profile calls go to the API client. */
val MainViewModel.profileRepository get() = apiClient

/** Opens the create form (the profile list's create tile). */
fun MainViewModel.openCreateProfile() = ViewerUtils.updateSelectedAvatar(this)

/** Reloads the profile list with the line token; [showProfiles] also switches to it. */
suspend fun refreshProfiles(viewModel: MainViewModel, host: String, token: String, showProfiles: Boolean) =
    viewModel.loadProfiles(host, token, showProfiles)

/**
 * Both refreshProfiles forms compile to a static refreshProfiles(MainViewModel, String, String,
 * boolean, Continuation), and the JVM name keeps them apart.
 */
@JvmName("refreshProfilesOf")
suspend fun MainViewModel.refreshProfiles(host: String, token: String, showProfiles: Boolean) = loadProfiles(host, token, showProfiles)

// The create form's edits of its draft (the draft-edit kinds 15-18 of the settings callbacks).

fun MainViewModel.setProfileDraftName(value: String) =
    uiState.update { it.copy(profileEditor = it.profileEditor.copy(name = value)) }

/** Switching the kind keeps the chosen preset, else takes the kind's first; kids drafts never show adult content. */
fun MainViewModel.setProfileDraftKind(selectedKind: String) {
    // A kids draft takes the first preset grouped kids or cartoon, and any other kind takes the
    // first classic or heroes one. With no match this is null.
    val firstOfKind = uiState.value.avatarPresets.firstOrNull { preset ->
        if (selectedKind == "kids") preset.group == "kids" || preset.group == "cartoon"
        else preset.group == "classic" || preset.group == "heroes"
    }?.id
    // A chosen preset survives the switch even when it belongs to the other kind. Only an empty
    // avatarId takes firstOfKind.
    uiState.update {
        val previous = it.profileEditor
        it.copy(
            profileEditor = previous.copy(
                profileType = selectedKind,
                avatarId = previous.avatarId ?: firstOfKind,
                showAdult = if (selectedKind == "kids") false else previous.showAdult,
            )
        )
    }
}

fun MainViewModel.setProfileDraftPreset(presetId: String) =
    uiState.update { it.copy(profileEditor = it.profileEditor.copy(avatarId = presetId)) }

fun MainViewModel.setProfileDraftAdult(enabled: Boolean) = uiState.update {
    // The kind is read inside the update, so enabling adult content on a kids draft always stores
    // false.
    it.copy(profileEditor = it.profileEditor.copy(showAdult = if (it.profileEditor.profileType == "kids") false else enabled))
}

/** Saves the create form (the deferred action's save kind): the name is required; create or save by profileId. */
fun MainViewModel.saveProfileEditor() {
    val state = uiState.value
    val profile = state.profileEditor
    // Without a session token the save does nothing and shows no error.
    val token = sessionToken ?: return
    if (profile.name.trim().isBlank()) {
        uiState.update { it.copy(errorMessage = "Profile name is required.") }
    } else launchWithStatus(if (profile.profileId == null) "Creating profile" else "Saving profile") {
        // The save works from the snapshot taken above, so edits made after Save is pressed are
        // not in it.
        ProfileLoadCoroutine(profile, this, state.host, token)()
    }
}

/** The picker grid's tiles; the tile size rounds the artwork. */
fun LazyGridScope.avatarPresetItems(
    presets: List<ZenteVelAvatarPreset>,
    draft: ProfileDraft,
    compact: Boolean,
    onSelect: (ZenteVelAvatarPreset) -> Unit,
    tileSize: Dp,
) = AvatarGridContent(presets, draft, compact, onSelect, tileSize.value)(this)

/** A plain text for the compiled-form Java labels (the library's Text has a JVM name Java can't call). */
@Composable
fun LabelText(text: String) = Text(text)

/** Where the top-bar profile menu leads. */
sealed class ViewerRoute {
    /** The profile editor of the current profile. */
    data class Profiles(val edit: Boolean) : ViewerRoute()
    object Settings : ViewerRoute()
    /** The profile list ("Switch profile"). */
    object ProfileSelection : ViewerRoute()
}

/**
 * The when is exhaustive over the sealed routes. Profiles opens the editor whatever its edit flag.
 */
fun MainViewModel.routeActor(route: ViewerRoute) = when (route) {
    is ViewerRoute.Profiles -> ViewerUtils.openProfileSection(this)
    ViewerRoute.Settings -> ViewerUtils.openSettingsSection(this)
    ViewerRoute.ProfileSelection -> ViewerUtils.openProfilesSection(this)
}

/**
 * The keys of ProfileMenuContent's kind 0, a load effect of another screen that restarts on focus,
 * scroll and activity; nothing builds that kind yet.
 */
class ProfileItemState(val focusIndex: Int, val scrollIndex: Int, val isActive: Boolean)

/** Kind 0's load: R8 merged its coroutine class with the create form's save, and its body is not in the tree. */
@Suppress("UNUSED_PARAMETER")
fun ProfileLoadCoroutine(state: ProfileItemState, viewModel: MainViewModel) = Unit

// The editor's badge and value row under the names the identity card calls them by.
@Composable
fun StatusChip(text: String) = ViewerPlayHelpers.ProfileBadge(text)

@Composable
fun SettingRow(title: String, value: String, modifier: Modifier, onClick: () -> Unit) =
    ViewerPlayHelpers.SettingsValueRow(title, value, modifier, onClick)

/** The continue-watching list under the name the profile loaders call it by (the first [limit] titles). */
suspend fun ZenteVelService.fetchCatalogItems(baseUrl: String, token: String, limit: Int) = continueWatching(baseUrl, token, limit)

/** The avatar grid's item key: the key mapper's key of item [index] (LazyGridContentAction). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun IndexedItemMapper(variant: Int, keyMapper: (Any?) -> Any?, items: List<*>): (Int) -> Any =
    { index: Int -> keyMapper(items[index]) } as (Int) -> Any
