package app.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

// INTERIM, until the home branch merges: HeroArtwork of app/home/HomeContent.kt (the same body),
// which the catalog tabs' hero draws too. Delete this file when merging the home branch.

@Composable
fun HeroArtwork(artwork: String, title: String) {
    Crossfade(
        targetState = artwork,
        animationSpec = tween(durationMillis = 650),
        label = "heroPosterCrossfade"
    ) { url ->
        AsyncImage(
            model = url,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
