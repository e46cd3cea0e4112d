/*
 * Stateless visual content for focusable chips, pills and tiles, plus a dismiss button and a
 * loading row. Each chip takes a focused State<Boolean> and reads its value during composition, so
 * a change in focus recomposes only that chip and switches its background, border and text alpha.
 * None of these composables attach click or focus handlers themselves, so the caller tracks focus,
 * owns the State and wraps the content in whatever handles selection. Only DismissButton changes
 * state: it writes false into a caller-owned MutableState.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.viewer.AccentColor
import app.viewer.ViewerPlayUiState
import app.viewer.statusMessage

/**
 * Hides whatever is gated on state by setting it to false on click. The remember call has no keys,
 * so the click lambda is built once and keeps the MutableState it first captured; callers should
 * keep passing the same state object across recompositions.
 */
@Composable
fun DismissButton(
    state: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = remember { { state.value = false } },
        content = content,
    )
}

/**
 * Back label whose focus look is an accent tint and outline: focused uses accent background at
 * 0.14 alpha with a 0.55 alpha 1dp border; unfocused uses white at 0.06 alpha and no visible
 * border.
 */
@Composable
fun BackChip(focused: State<Boolean>) {
    // Clip comes before background so the fill follows the 12dp rounded corners, and padding comes
    // last so it sits inside the painted shape. The unfocused border is 0dp and transparent, so it
    // draws nothing.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.06f))
            .border(
                if (focused.value) 1.dp else 0.dp,
                if (focused.value) AccentColor.copy(alpha = 0.55f) else Color.Transparent,
                RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (null description); the Back text beside it carries the label for
        // accessibility.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.9f),
        )
        Text(
            text = "Back",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Pill labelled Details with a play icon; focus raises the background from white 0.10 to accent
 * 0.20 and the border from white 0.18 to accent 0.65, and brightens the icon and text.
 */
@Composable
fun FocusPill(focused: State<Boolean>) {
    // A 999dp corner radius exceeds half the chip height, so the ends come out as full semicircles
    // whatever the text length. Unlike the back chips, the 1dp border is drawn in both states,
    // only its color changes.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.20f) else Color.White.copy(alpha = 0.10f))
            .border(
                1.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.White.copy(alpha = 0.18f),
                RoundedCornerShape(999.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Rounded.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White.copy(alpha = if (focused.value) 0.95f else 0.8f),
        )
        Text(
            text = "Details",
            color = Color.White.copy(alpha = if (focused.value) 0.95f else 0.82f),
            style = MaterialTheme.typography.labelLarge.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.2.sp,
            ),
        )
    }
}

/**
 * Same pill container and colors as FocusPill but text only, with no icon.
 */
@Composable
fun TvFilterChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.20f) else Color.White.copy(alpha = 0.10f))
            .border(
                1.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.White.copy(alpha = 0.18f),
                RoundedCornerShape(999.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Categories",
            color = Color.White.copy(alpha = if (focused.value) 0.95f else 0.82f),
            style = MaterialTheme.typography.labelLarge.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.2.sp,
            ),
        )
    }
}

/**
 * Fixed 128dp tall tile with no width of its own, so the caller or its content decides the width.
 */
@Composable
fun ViewAllTile(focused: State<Boolean>) {
    // The horizontal gradient fades from left to right: unfocused 0.09 to 0.04 white, focused 0.16
    // to 0.08, roughly doubling brightness on focus while keeping the fade.
    Box(
        modifier = Modifier
            .height(128.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.White.copy(alpha = if (focused.value) 0.16f else 0.09f),
                        Color.White.copy(alpha = if (focused.value) 0.08f else 0.04f),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "View all",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * Same layout as BackChip with slightly stronger focus colors: accent background 0.16 and border
 * 0.65 instead of 0.14 and 0.55.
 */
@Composable
fun AccentBackChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.06f))
            .border(
                if (focused.value) 1.dp else 0.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.Transparent,
                RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.9f),
        )
        Text(
            text = "Back",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Wider, brighter variant of ViewAllTile that fills the available width and also changes its label
 * on focus.
 */
@Composable
fun ViewAllCard(focused: State<Boolean>) {
    // Padding is applied before clip, so the 3dp horizontal inset lies outside the rounded
    // background and leaves a gap between neighbouring cards rather than space inside the tile.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
            .padding(horizontal = 3.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.White.copy(alpha = if (focused.value) 0.2f else 0.1f),
                        Color.White.copy(alpha = if (focused.value) 0.1f else 0.05f),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // On focus the text goes from 0.72 to 0.95 alpha and from SemiBold to Bold; the explicit
        // 14sp overrides the titleMedium size in both states.
        Text(
            text = "View all",
            color = Color.White.copy(alpha = if (focused.value) 0.95f else 0.72f),
            style = MaterialTheme.typography.titleMedium.copy(
                fontSize = 14.sp,
                fontWeight = if (focused.value) FontWeight.Bold else FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Back-arrow chip labelled Profile with rounder 18dp corners, 10dp vertical padding and a fainter
 * unfocused fill (white 0.04) than the other back chips.
 */
@Composable
fun ProfileChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.04f))
            .border(
                if (focused.value) 1.dp else 0.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.Transparent,
                RoundedCornerShape(18.dp),
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon is 17dp with 0.88 tint, a touch smaller and dimmer than the 18dp, 0.9 arrows in the
        // back chips.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            tint = Color.White.copy(alpha = 0.88f),
        )
        Text(
            text = "Profile",
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.3.sp,
            ),
        )
    }
}

/**
 * Same as BackChip but without any border, so focus shows only through the background change from
 * white 0.06 to accent 0.14.
 */
@Composable
fun SoftBackChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.06f))
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.9f),
        )
        Text(
            text = "Back",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Same styling as AccentBackChip: accent 0.16 fill and 0.65 border when focused, 0dp transparent
 * border otherwise.
 */
@Composable
fun OutlinedBackChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.06f))
            .border(
                if (focused.value) 1.dp else 0.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.Transparent,
                RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.9f),
        )
        Text(
            text = "Back",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Back chip with the same colors and spacing as OutlinedBackChip, differing only in its longer
 * label.
 */
@Composable
fun BackToDetailsChip(focused: State<Boolean>) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (focused.value) AccentColor.copy(alpha = 0.16f) else Color.White.copy(alpha = 0.06f))
            .border(
                if (focused.value) 1.dp else 0.dp,
                if (focused.value) AccentColor.copy(alpha = 0.65f) else Color.Transparent,
                RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.9f),
        )
        Text(
            text = "Back to details",
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.25.sp,
            ),
        )
    }
}

/**
 * Spinner with a status line taken from the current ViewerPlayUiState; reading state.value here
 * recomposes the row whenever the state object changes.
 */
@Composable
fun LoadingState(state: State<ViewerPlayUiState>) {
    Row(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No progress value is given, so the indicator spins indeterminately; 18dp with a 2dp
        // stroke keeps it in line with the text height.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp,
        )
        // statusMessage may be null, in which case the fixed text Working is shown instead of an
        // empty row.
        Text(text = state.value.statusMessage ?: "Working")
    }
}
