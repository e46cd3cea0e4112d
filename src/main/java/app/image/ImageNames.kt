package app.image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/** SeriesHeaderContent draws a provider's logo as RemoteImage: the remote logo with its placeholder. */
@Composable
fun RemoteImage(url: String?, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
    RemoteLogoImage(url, contentDescription, modifier, contentScale)
