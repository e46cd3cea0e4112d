package navigation

import app.viewer.ContentDetailState
import app.viewer.ContentType
import app.viewer.MainViewModel
import app.viewer.SeriesDetailState
import app.viewer.ViewerPlayUiState
import app.viewer.ActorContentState
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** Kids profiles stay on their home: the sections, the settings and the profile editor are closed to them. */
fun MainViewModel.canNavigateTo(screen: ContentType): Boolean {
    // With no profile chosen, every screen is allowed.
    val profile = uiState.value.currentProfile ?: return true
    // The type is compared ignoring case, so "Kids" counts as a kids profile too; any other type
    // may go anywhere.
    if (!profile.profileType.equals("kids", ignoreCase = true)) return true
    return screen !in setOf(ContentType.Live, ContentType.Movies, ContentType.Series, ContentType.Settings, ContentType.Profile)
}

fun MainViewModel.canNavigate(screen: ContentType): Boolean = canNavigateTo(screen)

/** The state with no detail, series or person page left open. */
fun ViewerPlayUiState.withClearedSelections(): ViewerPlayUiState =
    copy(detailState = ContentDetailState(), seriesDetail = SeriesDetailState(), actorState = ActorContentState())

/** The wide artwork of an item, else its poster. */
fun ZenteVelCatalogItem.heroImageUrl(): String? = backdrop?.takeIf { it.isNotBlank() } ?: poster
