/*
 * Shows a profile form with a name field, a Standard/Kids type toggle, an option chip for standard
 * profiles and a fixed-column grid of avatar presets filtered by profile type. The composable
 * keeps no state of its own: each shown value comes from its parameters, and each user action goes
 * out through a callback. The caller must pass back an updated draft for any change to appear.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

@Composable
fun AvatarPresetPicker(
    draft: ProfileDraft,
    nameFocusRequester: FocusRequester,
    onNameChange: (String) -> Unit,
    onEditClick: (ProfileDraft) -> Unit,
    presets: List<ZenteVelAvatarPreset>,
    columns: Int,
    gridHeight: Dp,
    compactGrid: Boolean,
    onSelect: (ZenteVelAvatarPreset) -> Unit,
    tileSize: Dp,
    onTabChanged: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // The field shows only draft.name and reports edits through onNameChange, so typed text
        // stays visible only once the caller supplies a new draft; the focus requester lets the
        // caller move focus here.
        OutlinedTextField(
            value = draft.name,
            onValueChange = onNameChange,
            modifier = Modifier.fillMaxWidth().focusRequester(nameFocusRequester),
            label = { Text("Name") },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                focusedContainerColor = Color.White.copy(alpha = 0.05f),
                unfocusedContainerColor = Color.White.copy(alpha = 0.04f),
                disabledContainerColor = Color.Transparent,
                focusedBorderColor = AccentColor,
                unfocusedBorderColor = Color.White.copy(alpha = 0.24f),
                focusedLabelColor = AccentColor,
                unfocusedLabelColor = Color.White.copy(alpha = 0.7f),
            ),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Selection is worked out from the profileType string, so a type other than "standard"
            // or "kids" leaves both chips unselected and also falls into the classic/heroes filter
            // below.
            FilterChip(
                selected = draft.profileType == "standard",
                onClick = { onTabChanged("standard") },
                label = { Text("Standard") },
            )
            FilterChip(
                selected = draft.profileType == "kids",
                onClick = { onTabChanged("kids") },
                label = { Text("Kids") },
            )
        }
        // The option chip exists only for standard profiles; a click passes the whole current
        // draft to onEditClick instead of flipping optionEnabled here.
        if (draft.profileType == "standard") {
            FilterChip(
                selected = draft.optionEnabled,
                onClick = { onEditClick(draft) },
                label = { ProfileOptionLabel(draft) },
            )
        }
        // Kids profiles keep presets whose group is "kids" or "cartoon", and any other type keeps
        // "classic" or "heroes"; for example, groups classic, kids and sport give [classic] for
        // standard and [kids] for kids.
        val filtered = presets.filter { preset ->
            if (draft.profileType == "kids") {
                preset.group == "kids" || preset.group == "cartoon"
            } else {
                preset.group == "classic" || preset.group == "heroes"
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxWidth().height(gridHeight),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = true,
        ) {
            // When no preset matches the groups, the full list is shown, so filtering alone never
            // leaves the grid empty; the grid keeps the fixed gridHeight and scrolls inside it.
            avatarPresetItems(
                presets = filtered.ifEmpty { presets },
                draft = draft,
                compact = compactGrid,
                onSelect = onSelect,
                tileSize = tileSize,
            )
        }
    }
}
