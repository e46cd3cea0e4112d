/*
 * Root composable for the viewer. It fills the screen with a vertical gradient, installs a key
 * handler and draws exactly one screen chosen by state.screen. It then layers a loading card and
 * an error message above that screen. Since Box draws its children in order, later ones appear on
 * top of earlier ones.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import app.home.HomeScreen
import app.tv.TvScreenHelpers

@Composable
fun ViewerScreenHost(
    uiState: State<ViewerPlayUiState>,
    dismissedState: MutableState<Boolean>,
    viewModel: ViewerPlayViewModel,
    padding: PaddingValues,
) {
    val colors = MaterialTheme.colorScheme
    val gradientColors = listOf(colors.background, colors.surfaceVariant.copy(alpha = 0.55F), colors.background)
    val background = Modifier.fillMaxSize().background(Brush.verticalGradient(gradientColors))
    // The handler is rebuilt only when the uiState object changes; dismissedState is not a key.
    val keyHandler = remember(uiState) { RootKeyHandler(uiState, dismissedState) }
    // The key handler is attached before the padding, so it covers the full-size background.
    val contentModifier = background.onKeyEvent(keyHandler).padding(padding)
    Box(modifier = contentModifier, contentAlignment = Alignment.TopStart) {
        val state = uiState.value
        // The splash appears only while loading before the first ready state. For example,
        // isReady=false with isLoading=false falls through to the screen checks, and isReady=true
        // with isLoading=true shows the screen plus the loading card.
        if (!state.isReady && state.isLoading) {
            drawSplashScreen(state.loadingMessage)
        } else if (state.screen == ContentType.Auth) {
            drawLoginScreen(state, viewModel)
        } else if (state.screen == ContentType.Profiles) {
            ProfilesScreen(state, viewModel)
        } else if (state.screen == ContentType.Home) {
            HomeScreen(state, viewModel)
        } else if (state.screen == ContentType.Live) {
            TvScreenHelpers.LiveScreen(state, viewModel)
        } else if (state.screen == ContentType.Settings) {
            SettingsScreen(state, viewModel)
        } else if (state.screen == ContentType.Profile) {
            ViewerPlayHelpers.ProfileEditorScreen(state, viewModel)
        } else if (state.screen == ContentType.Detail) {
            DetailScreen(state, viewModel)
        } else if (state.screen == ContentType.SeriesDetail) {
            SeriesDetailScreen(state, viewModel)
        } else if (state.screen == ContentType.Actor) {
            drawActorScreen(state, viewModel)
        } else if (state.screen == ContentType.OfflineLibrary) {
            ViewerUtils.OfflineLibraryScreen(state, viewModel)
        } else if (state.screen == ContentType.Search) {
            CatalogActions.SearchScreen(state, viewModel)
        } else if (state.screen == ContentType.Movies) {
            app.ui.catalog.ViewerUtils.MoviesScreen(state, viewModel)
        } else if (state.screen == ContentType.Series) {
            app.ui.catalog.ViewerUtils.SeriesScreen(state, viewModel)
        } else if (state.screen == ContentType.CategoryCatalog) {
            app.ui.catalog.ViewerUtils.CategoryCatalogScreen(state, viewModel)
        } else if (state.screen == ContentType.Player) {
            // A screen value not matched here draws nothing under the overlays.
            PlaybackUtils.PlayerScreen(state, viewModel)
        }
        // Loading card over loaded content, except over an expanded detail view.
        if (state.isLoading && state.isReady) {
            if (!(state.screen == ContentType.Detail && state.detailState.isExpanded)) {
                Surface(
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 12f.dp),
                    shape = RoundedCornerShape(20f.dp),
                    color = colors.surfaceVariant.copy(alpha = 0.96F),
                    shadowElevation = 8f.dp,
                ) {
                    LoadingCardContent(state)
                }
            }
        }
        val error = state.errorMessage
        if (error != null) {
            // Remembering by viewModel keeps the same function reference across recompositions.
            val onDismiss = remember(viewModel) { viewModel::dismissError }
            // The error is drawn last, so it sits above both the content and the loading card.
            drawMenuItem(Modifier.align(Alignment.BottomCenter).padding(24f.dp), error, onDismiss)
        }
    }
}
