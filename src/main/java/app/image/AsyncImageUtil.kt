/*
 * Composable that shows an image URL through Coil's AsyncImage. It normalizes the URL first and
 * can optionally fix the decode size. The request is remembered across recompositions.
 */
package app.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.viewer.ViewUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest

object AsyncImageUtil {

    @Composable
    fun asyncImage(
        model: String,
        contentDescription: String,
        modifier: Modifier,
        contentScale: ContentScale = ContentScale.Fit,
        crossfade: Boolean = true,
        width: Int? = null,
        height: Int? = null,
    ) {
        val context = LocalContext.current
        // The request is rebuilt only when one of these keys changes. contentDescription, modifier
        // and contentScale go straight to AsyncImage and never trigger a rebuild.
        val requestBuilder = remember(model, crossfade, width, height, context) {
            ImageRequest.Builder(context)
                .data(ViewUtils.normalizeUrl(model))
                .crossfade(crossfade)
                .apply {
                    // Size is set only when both width and height are given. Passing just one is
                    // ignored, and Coil then chooses the size itself.
                    if (width != null && height != null) {
                        size(width, height)
                    }
                }.build()
        }
        AsyncImage(
            model = requestBuilder,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
