/*
 * Shows one catalog title as a clickable poster card for D-pad use. A single focus flag, set by
 * onFocusChanged, controls the scale, the drawing order and the title's opacity all together. An
 * optional preview key handler lets the caller take the Up press before focus search sees it.
 */
package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * A title of the catalog lists: its poster (the backdrop where it has none) and its name, grown
 * while focused. [onUp], where given, takes the Up key instead of the focus move.
 */
@Composable
fun CatalogItemCard(
    item: ZenteVelCatalogItem,
    onClick: () -> Unit,
    onUp: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The flag is remembered per card, so it starts false again whenever the card re-enters
    // composition.
    val focused = remember { mutableStateOf(false) }
    // GraphicsLayer scales only the drawing, so a 132 dp wide card draws about 142.6 dp wide while
    // keeping its layout slot; zIndex 1 below then lifts it above its neighbours.
    val scale = if (focused.value) 1.08f else 1.0f
    // Without onUp no key modifier is attached, and Up moves the focus as usual.
    val keys = if (onUp == null) Modifier else Modifier.onPreviewKeyEvent {
        // Only the key-down of Up matches; its key-up returns false and passes through.
        val up = it.key == Key.DirectionUp && it.type == KeyEventType.KeyDown
        if (up) onUp()
        // Returning true consumes the press, so while onUp is set the focus never leaves the card
        // upward.
        up
    }
    // The transparent colour keeps the Surface's click and focus handling while painting nothing
    // behind the poster.
    Surface(
        onClick = onClick,
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .zIndex(if (focused.value) 1.0f else 0.0f)
            .onFocusChanged { focused.value = it.isFocused }
            .then(keys),
        color = Color.Transparent,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // With neither poster nor backdrop the model is null, and the dark background fills
            // the 2:3 frame; Crop fills that frame and trims the sides of a wide backdrop.
            AsyncImage(
                model = item.poster ?: item.backdrop,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF15181D)),
                contentScale = ContentScale.Crop,
            )
            // A single ellipsised line keeps every card in a row the same height.
            Text(
                text = item.title,
                color = Color.White.copy(alpha = if (focused.value) 1.0f else 0.78f),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
