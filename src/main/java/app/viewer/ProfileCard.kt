/*
 * Renders a profile identity card: an avatar tile on the left and, beside it, the name headline,
 * status chips and a tappable name setting. The card reads MutableState objects owned by the
 * caller. nextName drives both the headline and the setting value, so a change to it shows in both
 * places. isProtected toggles a chip. Tapping the name row only sets showNameEditor to true, so
 * the editor itself and any saving of the name are left to the caller. The FocusRequester is
 * attached to the name row, which lets the caller move focus onto it.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewer.ViewerPlayHelpers.Companion.SectionHeader
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset
import software.brareza.vxplay.data.model.ZenteVelProfile

/**
 * profile may be null. isKids is a plain value, while the MutableState parameters are read during
 * composition, so changing them recomposes the card.
 */
@Composable
fun ProfileCard(
    avatarPreset: ZenteVelAvatarPreset,
    profile: ZenteVelProfile?,
    nameFocusRequester: FocusRequester,
    showNameEditor: MutableState<Boolean>,
    nextName: MutableState<String>,
    isKids: Boolean,
    isProtected: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(18.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        SectionHeader("Identity")
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 148dp tile is clipped and bordered with the same 30dp rounded shape, so the
            // avatar, its background and its outline share one corner radius.
            Box(
                modifier = Modifier
                    .size(148.dp)
                    .clip(RoundedCornerShape(30.dp))
                    .background(Color.White.copy(alpha = 0.08f))
                    .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(30.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The avatar's description comes from profile?.name rather than nextName, so the
                // two can differ once nextName changes. A null profile or a null name falls back
                // to "Profile".
                ProfileAvatar(avatarPreset, profile?.name ?: "Profile", modifier = Modifier.fillMaxSize())
            }
            // weight(1f) gives this column whatever width is left after the 148dp tile and the
            // 24dp gap.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A blank nextName, whether empty or only whitespace such as "  ", shows "Profile"
                // instead.
                Text(
                    if (nextName.value.isNotBlank()) nextName.value else "Profile",
                    color = Color.White,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Serif
                    )
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Exactly one of "Kids" or "Standard" is always shown. "Protected" is added
                    // only while isProtected is true.
                    StatusChip(if (isKids) "Kids" else "Standard")
                    if (isProtected.value) StatusChip("Protected")
                }
                // This uses the same blank test as the headline but with the placeholder "Tap to
                // set". The click only flips the editor flag.
                SettingRow(
                    title = "Name",
                    value = if (nextName.value.isBlank()) "Tap to set" else nextName.value,
                    modifier = Modifier.focusRequester(nameFocusRequester),
                    onClick = { showNameEditor.value = true }
                )
            }
        }
    }
}
