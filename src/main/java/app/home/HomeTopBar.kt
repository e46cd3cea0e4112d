/*
 * Four focusable top-bar controls (a round search button, section tabs, the profile pill and
 * profile-menu entries) and a shared painter for artwork that can't load. Each control wraps its
 * content in a clickable Surface and keeps its own remembered focus flag, which onFocusChanged
 * sets. That flag swaps the fill to FocusedFill and the text to FocusedText, so D-pad focus shows.
 * The profile pill also builds its avatar from an optional preset, falling back colour by colour
 * and layer by layer.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

// The home's top bar pieces (search, section tabs, profile button and its menu) and the plain
// panel that stands in for artwork that can't load. Focus shows as the light fill, as on the
// dialog buttons of the home screen.

private val FocusedFill = Color(0xFFF3E8D3)
/**
 * Text and icon colour on FocusedFill; the selected tab's underline also switches to it while the
 * tab is focused.
 */
private val FocusedText = Color(0xFF101317)
/**
 * Underline colour of the selected tab, and the avatar colour when the preset gives none or gives
 * one that can't be parsed.
 */
private val Accent = Color(0xFFB7F56B)

/** Drawn where a hero image or poster can't load. */
val ArtworkPlaceholder = ColorPainter(Color(0xFF15181D))

/** The round search button at the start of the bar. */
@Composable
fun TopBarSearchButton(modifier: Modifier, onClick: () -> Unit) {
    // Starts false, so the button draws unfocused until onFocusChanged first reports focus.
    val focused = remember { mutableStateOf(false) }
    // The Surface's own clickable focus target lies inside this modifier chain, so the
    // onFocusChanged callback sees the button's focus.
    Surface(
        onClick = onClick,
        modifier = modifier.size(44.dp).onFocusChanged { focused.value = it.isFocused },
        shape = CircleShape,
        color = if (focused.value) FocusedFill else Color(0x14FFFFFF),
        contentColor = if (focused.value) FocusedText else Color.White,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The icon is the only content, so its contentDescription is the button's spoken name.
            Icon(Icons.Filled.Search, contentDescription = "Search", modifier = Modifier.size(22.dp))
        }
    }
}

/** A section tab; the open section is marked by an accent line under its name. */
@Composable
fun TopBarTab(modifier: Modifier, label: String, onClick: () -> Unit, selected: Boolean) {
    // Each tab call site keeps its own flag, so only the focused tab lights up.
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(999.dp),
        color = if (focused.value) FocusedFill else Color.Transparent,
    ) {
        // The padding sits inside the Surface, so the focus fill covers the label, the underline
        // and the space around them.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = label,
                color = when {
                    // Focus wins over selection: a focused tab uses FocusedText, a selected
                    // unfocused tab uses white, and any other tab uses dimmed white.
                    focused.value -> FocusedText
                    selected -> Color.White
                    else -> Color.White.copy(alpha = 0.72f)
                },
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            )
            // Only the selected tab gets the underline. It is drawn in FocusedText while focused
            // and in Accent otherwise.
            if (selected) {
                Box(
                    Modifier.padding(top = 4.dp).width(18.dp).height(2.dp)
                        .background(if (focused.value) FocusedText else Accent, RoundedCornerShape(1.dp)),
                )
            }
        }
    }
}

/** The profile button: the avatar (its image, else its symbol on its colour) and the profile's name. */
@Composable
fun TopBarProfileButton(
    preset: ZenteVelAvatarPreset?,
    name: String,
    menuOpen: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Focus flag for the pill; it drives both the fill and the name's colour.
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(999.dp),
        color = when {
            // Focus is checked first, so an open menu only shows its lighter fill while the pill
            // is unfocused.
            focused.value -> FocusedFill
            menuOpen -> Color(0x29FFFFFF)
            else -> Color(0x14FFFFFF)
        },
    ) {
        Row(
            modifier = Modifier.padding(start = 6.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // parseColor throws on strings it can't read, and runCatching turns that into null. A
            // null preset, a null accent and an unreadable accent all end at Accent; "#FF8800"
            // would give orange.
            val accent = preset?.accent?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() } ?: Accent
            Box(
                modifier = Modifier.size(30.dp).clip(CircleShape).background(accent),
                contentAlignment = Alignment.Center,
            ) {
                // The letter is drawn before the image in the same Box, so a loaded image covers
                // it and the letter stays while the image loads or fails. With no preset symbol,
                // the name's first character is used; an empty name leaves the circle blank.
                Text(
                    text = preset?.symbol ?: name.take(1).uppercase(),
                    color = Color(0xFF101317),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                val image = preset?.imageUrl
                // A null or blank URL skips the image entirely, leaving the symbol on its colour.
                if (!image.isNullOrBlank()) {
                    AsyncImage(model = image, contentDescription = null, modifier = Modifier.size(30.dp), contentScale = ContentScale.Crop)
                }
            }
            // The name follows the focus flag, so it stays readable on FocusedFill.
            Text(
                text = name,
                color = if (focused.value) FocusedText else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** An entry of the profile menu. */
@Composable
fun TopBarMenuItem(modifier: Modifier, label: String, onClick: () -> Unit) {
    // Same focus pattern as the tabs: transparent until focused.
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused.value = it.isFocused },
        shape = RoundedCornerShape(14.dp),
        color = if (focused.value) FocusedFill else Color.Transparent,
    ) {
        // The padding is on the Text inside the Surface, so the focus fill reaches past the label.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
            color = if (focused.value) FocusedText else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
