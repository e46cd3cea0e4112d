/*
 * Draws a cast member as a focusable, fixed-width card. The card's circular tile stacks the name's
 * initial under the photo in one Box, so the letter is covered only where a photo is drawn. A
 * focus flag set by onFocusChanged raises the card's fill and adds an accent border. The role line
 * comes from the character name, else the department, and disappears when both are missing.
 */
package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.AsyncImageUtil
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import theme.ViewerTheme

/**
 * The object only groups the composable; it holds no state.
 */
object CastComponents {
    /**
     * A person of a title's cast: the photo (58 dp, the size the detail loader prefetches), over the
     * initial on a plain tile that stays where the photo can't load, the name and the role.
     */
    @Composable
    fun CastPersonCard(person: ZenteVelCastPerson, onClick: () -> Unit, modifier: Modifier = Modifier) {
        // Focus moves the fill alpha from 0.05 to 0.14 and turns the accent border on.
        var focused by remember { mutableStateOf(false) }
        // The fixed 124 dp width makes long names wrap and ellipsise instead of widening the row.
        Surface(
            onClick = onClick,
            modifier = modifier.width(124.dp).onFocusChanged { focused = it.isFocused },
            shape = RoundedCornerShape(16.dp),
            color = Color.White.copy(alpha = if (focused) 0.14f else 0.05f),
            border = if (focused) BorderStroke(1.dp, ViewerTheme.accent.copy(alpha = 0.6f)) else null,
        ) {
            Column(
                Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // In a Box later children draw on top, so the initial is placed first and the
                // photo covers it.
                Box(
                    Modifier.size(58.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.08f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // An empty name gives take(1) an empty string, which leaves the tile blank.
                    Text(person.name.take(1).uppercase(), color = Color.White.copy(alpha = 0.75f), style = MaterialTheme.typography.titleMedium)
                    // Trimming before the emptiness check turns blank URLs into null, so no image
                    // request is made for them.
                    val photo = person.photoUrl?.trim()?.takeIf { it.isNotEmpty() }
                    if (photo != null) {
                        AsyncImageUtil.asyncImage(photo, person.name, Modifier.fillMaxSize(), ContentScale.Crop)
                    }
                }
                // Two lines are allowed for the name, so a first and last name can fit in the
                // narrow card.
                Text(
                    person.name, color = Color.White, maxLines = 2, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                )
                // A blank character name falls through to the department, which may itself be null
                // or blank.
                val role = person.characterName?.takeIf { it.isNotBlank() } ?: person.department
                // With no usable role the line is left out entirely, so the card loses that
                // height.
                if (!role.isNullOrBlank()) {
                    Text(role, color = Color.White.copy(alpha = 0.6f), maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 11.sp)
                }
            }
        }
    }
}
