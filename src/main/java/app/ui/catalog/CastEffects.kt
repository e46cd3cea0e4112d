package app.ui.catalog

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import widgets.CastSessionObserver

/**
 * Source form of ViewerUtils.CastSessionEffect (its compiled form is in src/leftout): follows the
 * cast session for the title that [player] plays; [live] (the compiled form's fifth argument) says
 * whether the receiver gets it as a live stream.
 */
@Composable
fun CastSessionEffect(player: Player, playbackUrl: String, imageUrl: String?, title: String, live: Boolean) {
    val context = LocalContext.current
    // The cast context is unavailable on devices without Play services
    val castContext = remember(context) { runCatching { CastContext.getSharedInstance(context) }.getOrNull() } ?: return
    // The session manager is a key of the effect below, so the observer follows it.
    val sessionManager = castContext.sessionManager
    // The arguments are held in updated states so the observer sees the latest values
    // without being recreated.
    val urlState = rememberUpdatedState(playbackUrl)
    val imageState = rememberUpdatedState(imageUrl)
    val titleState = rememberUpdatedState(title)
    val liveState = rememberUpdatedState(live)
    // The player is also held as updated state, so a new player doesn't re-register the observer.
    val playerState = rememberUpdatedState(player)
    // The connected flag lives as long as this composable and survives recomposition.
    val connected = remember { mutableStateOf(false) }
    // The session observer is registered again when the session manager or the
    // playback URL changes.
    DisposableEffect(sessionManager, playbackUrl) {
        // The observer builds the effect's dispose result, so it is unregistered when a key
        // changes or this leaves composition. A change of only the image, title or live flag keeps
        // the observer, which reads the new values from the states.
        CastSessionObserver(sessionManager, playerState, connected, urlState, imageState, titleState, liveState)(this)
    }
}

/** Source form of ViewerUtils.CastButton: the route button that CastButtonFactory wires. */
@Composable
fun CastButton(modifier: Modifier) {
    // A new button that CastButtonFactory has wired to the cast framework (CatalogKeyMapper kind 0).
    AndroidView(factory = { context: Context -> MediaRouteButton(context).also { CastButtonFactory.setUpMediaRouteButton(context, it) } }, modifier = modifier)
}
