package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import app.viewer.ViewUtils
import coil.compose.AsyncImage

/** Shown while a logo loads and where it can't: a plain faint panel. */
private val LogoPlaceholder = ColorPainter(Color.White.copy(alpha = 0.06f))

/** A remote logo (a provider's, a category's or a channel's); without a URL only the placeholder shows. */
@Composable
fun RemoteLogoImage(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    // A blank or missing URL gives a null model, which shows the fallback. Loading and failure
    // show the same panel, so the frame never stays empty.
    AsyncImage(
        model = url?.takeIf { it.isNotBlank() }?.let { ViewUtils.normalizeUrl(it) },
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = LogoPlaceholder,
        error = LogoPlaceholder,
        fallback = LogoPlaceholder,
        contentScale = contentScale,
    )
}
