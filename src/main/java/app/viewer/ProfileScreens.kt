package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.AsyncImageUtil
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelProfile

/**
 * The profile list: a card per profile and the create tile when creation is allowed; a protected
 * profile asks for its PIN. The create form opens over it.
 */
@Composable
fun ProfileOverviewScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
    val firstFocus = remember { FocusRequester() }
    val createFocus = remember { FocusRequester() }
    Column(
        Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        Text("Who is watching?", color = MaterialTheme.colorScheme.onBackground, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            ProfileRowContent(state, viewModel, firstFocus, createFocus)(this)
        }
    }
    // The first profile takes the focus, or the create tile when there is no profile yet.
    LaunchedEffect(state.profiles.isEmpty()) {
        // requestFocus throws while its requester is not yet attached to a composed node, and
        // runCatching drops that attempt. Keyed on emptiness, the effect reruns only when the list
        // turns empty or stops being empty.
        runCatching { (if (state.profiles.isEmpty()) createFocus else firstFocus).requestFocus() }
    }
    // The create form is a dialog over the list, which stays composed behind it while the editor
    // is visible.
    if (state.profileEditor.visible) {
        ProfileCreateDialog(state.profileEditor, state.avatarPresets, viewModel)
    }
}

/** A profile of the list: the first one holds [focusRequester]; a protected one asks for its PIN first. */
@Composable
fun ProfileCard(profile: ZenteVelProfile, uiState: MainUiState, viewModel: ViewerPlayViewModel, focusRequester: FocusRequester) {
    // Keyed on the profile id, so a card shown for another profile starts with its prompt closed.
    val askPin = remember(profile.id) { mutableStateOf(false) }
    // With no preset matching the profile's avatar id this is null, and the card shows the name's
    // initial.
    val avatar = uiState.avatarPresets.firstOrNull { it.id == profile.avatar }
    // Only the first profile of the list carries the focus requester the overview focuses on
    // entry.
    ProfileCard(
        profile,
        avatar,
        { if (profile.pinProtected) askPin.value = true else viewModel.selectProfile(profile) },
        if (uiState.profiles.firstOrNull()?.id == profile.id) Modifier.focusRequester(focusRequester) else Modifier,
    )
    if (askPin.value) {
        // The prompt closes before selectProfile runs. This dialog does not check the PIN:
        // selectProfile gets it as typed, even when empty.
        PinDialog(profile, { askPin.value = false }) { pin ->
            askPin.value = false
            viewModel.selectProfile(profile, pin)
        }
    }
}

/** A profile's card: its avatar and name; the accent border shows the focus. */
@Composable
fun ProfileCard(profile: ZenteVelProfile, avatar: ZenteVelAvatarPreset?, onClick: () -> Unit, modifier: Modifier) {
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(30.dp),
        color = if (focused.value) Color.White.copy(alpha = 0.1f) else Color.Transparent,
    ) {
        Column(
            Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                Modifier.size(148.dp).clip(RoundedCornerShape(30.dp)),
                contentAlignment = Alignment.Center,
            ) {
                ProfileAvatar(avatar, profile.name, Modifier.fillMaxSize())
            }
            Text(
                profile.name,
                color = if (focused.value) Color.White else Color.White.copy(alpha = 0.78f),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** The create tile at the end of the list. */
@Composable
fun ProfileCreateButton(modifier: Modifier, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    // Padding comes before size, so the 148 dp tile sits inside a 12 dp margin, like a card's 148
    // dp avatar inside its 12 dp padding.
    Surface(
        onClick = onClick,
        modifier = modifier.padding(12.dp).size(148.dp).onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(30.dp),
        color = Color.White.copy(alpha = if (focused.value) 0.14f else 0.06f),
        border = BorderStroke(if (focused.value) 3.dp else 1.dp, if (focused.value) AccentColor else Color.White.copy(alpha = 0.14f)),
    ) {
        Box(contentAlignment = Alignment.Center) { ProfileScreenComposables.createProfileButton() }
    }
}

/** A profile's avatar: its preset's art, or the initial of [name] when it has none. */
@Composable
fun ProfileAvatar(preset: ZenteVelAvatarPreset?, name: String, modifier: Modifier) {
    if (preset != null) {
        AvatarArtwork(preset, modifier)
    } else {
        Box(modifier.background(Color.White.copy(alpha = 0.08f)), contentAlignment = Alignment.Center) {
            // take(1) on an empty name gives an empty text, so the box stays blank.
            Text(name.take(1).uppercase(), color = Color.White, fontSize = 48.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** A preset's image; its symbol on its accent colour stays underneath where the image can't load. */
@Composable
fun AvatarArtwork(preset: ZenteVelAvatarPreset, modifier: Modifier) {
    val accent = remember(preset.accent) {
        // parseColor throws on a string it can't read, and such an accent falls back to the app
        // accent. It is remembered per accent string, so each string is parsed once.
        runCatching { Color(android.graphics.Color.parseColor(preset.accent)) }.getOrDefault(ViewerAccentColor)
    }
    Box(modifier.background(accent.copy(alpha = 0.35f)), contentAlignment = Alignment.Center) {
        // Drawn first in the Box, the symbol lies under the image and shows wherever the image
        // draws nothing.
        Text(preset.symbol, color = Color.White, fontWeight = FontWeight.Bold)
        val imageUrl = preset.imageUrl
        // A null or blank imageUrl skips the loader and leaves the symbol showing.
        if (!imageUrl.isNullOrBlank()) {
            AsyncImageUtil.asyncImage(imageUrl, preset.label, Modifier.fillMaxSize(), ContentScale.Crop)
        }
    }
}

/** The PIN prompt of a protected profile. */
@Composable
fun PinDialog(profile: ZenteVelProfile, onDismiss: () -> Unit, onEnter: (String) -> Unit) {
    // Not keyed, so the typed PIN survives recomposition but starts empty each time the dialog
    // enters composition.
    val pin = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(profile.name) },
        text = {
            OutlinedTextField(
                value = pin.value,
                onValueChange = { pin.value = it },
                label = { LabelContent(true).invoke(currentComposer, 0) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onEnter(pin.value) }),
            )
        },
        confirmButton = {
            TextButton(onClick = { onEnter(pin.value) }) {
                Text("Enter", color = Color.White.copy(alpha = 0.9f), fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** The create form: name, standard or kids, adult content, avatar; Save creates the profile. */
@Composable
fun ProfileCreateDialog(draft: ProfileEditorState, presets: List<ZenteVelAvatarPreset>, viewModel: ViewerPlayViewModel) {
    val nameFocus = remember { FocusRequester() }
    // Dismissing the dialog and pressing Cancel both close it through closeAvatarPicker.
    AlertDialog(
        onDismissRequest = { ViewerUtils.closeAvatarPicker(viewModel) },
        title = { Text(if (draft.profileId == null) "Create profile" else "Edit profile") },
        text = {
            AvatarPresetPicker(
                draft = draft,
                nameFocusRequester = nameFocus,
                onNameChange = viewModel::setProfileDraftName,
                onEditClick = { viewModel.setProfileDraftAdult(!it.showAdult) },
                presets = presets,
                columns = 4,
                gridHeight = 240.dp,
                compactGrid = false,
                onSelect = { viewModel.setProfileDraftPreset(it.id) },
                tileSize = 46.dp,
                onTabChanged = viewModel::setProfileDraftKind,
            )
        },
        confirmButton = { TextButton(onClick = viewModel::saveProfileEditor) { Text("Save") } },
        dismissButton = { TextButton(onClick = { ViewerUtils.closeAvatarPicker(viewModel) }) { Text("Cancel") } },
    )
}

/** The adult-content chip's label of the create form. */
@Composable
fun ProfileOptionLabel(draft: ProfileDraft) {
    Text(if (draft.showAdult) "Adult content enabled" else "Adult content disabled")
}

/** An entry of the top-bar profile menu. */
@Composable
fun ProfileMenuItem(label: String, onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = Modifier.onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(12.dp),
        color = if (focused.value) Color.White.copy(alpha = 0.12f) else Color.Transparent,
    ) {
        Text(label, color = Color.White, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp))
    }
}

/** A title in a row of titles (ProfileRowContent's other kind): its poster and title; the row's current title holds the focus. */
@Composable
fun CatalogRowCard(entry: ZenteVelCatalogItem, detail: ZenteVelCatalogItem, viewModel: ViewerPlayViewModel, focusRequester: FocusRequester) {
    val focused = remember { mutableStateOf(false) }
    // with(ViewerPlayHelpers) brings the companion's member extension into scope. This
    // openCatalogItem takes the item, unlike the channel-id extension of the same name.
    Surface(
        onClick = { with(ViewerPlayHelpers) { viewModel.openCatalogItem(entry) } },
        modifier = (if (entry.id == detail.id) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(18.dp),
        color = if (focused.value) Color.White.copy(alpha = 0.12f) else Color.Transparent,
        border = BorderStroke(if (focused.value) 2.dp else 0.dp, if (focused.value) AccentColor else Color.Transparent),
    ) {
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The frame is a fixed 120 by 180 dp (2:3). A null or blank poster loads nothing and
            // leaves the grey background.
            Box(Modifier.size(width = 120.dp, height = 180.dp).clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = 0.08f))) {
                val poster = entry.poster
                if (!poster.isNullOrBlank()) AsyncImageUtil.asyncImage(poster, entry.title, Modifier.fillMaxSize(), ContentScale.Crop)
            }
            // The fixed 120 dp width matches the poster, and one line keeps every card the same
            // height.
            Text(entry.title, color = Color.White, maxLines = 1, modifier = Modifier.size(width = 120.dp, height = 20.dp))
        }
    }
}
