package app.ui.artwork

import androidx.compose.runtime.Composable

/** The series and detail pages' backdrop: the home hero's artwork, under the names they pass. */
@Composable
fun HeroArtwork(url: String, contentDescription: String) = app.home.HeroArtwork(url, contentDescription)
