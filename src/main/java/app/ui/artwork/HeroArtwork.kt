package app.ui.artwork

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.image.AsyncImageUtil

/** A page's backdrop over the whole page; where it can't load, the page's own background shows. */
@Composable
fun HeroArtwork(url: String, contentDescription: String, modifier: Modifier = Modifier.fillMaxSize()) {
    AsyncImageUtil.asyncImage(url, contentDescription, modifier, ContentScale.Crop)
}
