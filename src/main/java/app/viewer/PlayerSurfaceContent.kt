/*
 * Renders one of two composables, chosen by the integer id given to the constructor. With id 0,
 * the item is treated as a BoxWithConstraints scope and the state as an ExoPlayer. That branch
 * sizes a 16:9 box from the scope's limits and hosts a Media3 PlayerView bound to the player. Any
 * other id treats the state as ViewerPlayUiState and shows a single button label. The state and
 * item must match what the id expects, or the casts throw ClassCastException.
 */
package app.viewer

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class PlayerSurfaceContent(private val id: Int,private val state: Any) {
    @Composable
    operator fun invoke(item: Any) {
        when (id){
            0 ->{
                // Unchecked casts: a caller passing id 0 must supply a BoxWithConstraintsScope
                // item and an ExoPlayer state.
                val arr = item as BoxWithConstraintsScope
                val exoPlayer = state as ExoPlayer
                // Largest 16:9 area that fits the available space
                val x = if (arr.maxWidth >= arr.maxHeight * 1.7777778f)
                    // Example: 1920 by 1000 dp gives 1000 × 1.7777778 ≈ 1777.8, which is at most
                    // 1920, so the box fills the height and is 1777.8 wide; a 1000 by 1000 space
                    // instead fills the width at 562.5 high.
                    Modifier.fillMaxHeight().width(arr.maxHeight * 1.7777778f)
                else
                    Modifier.fillMaxWidth().height(arr.maxWidth / 1.7777778f)
                // The factory runs only when the view is first created; there is no update block,
                // so later recompositions do not reassign the player.
                AndroidView(
                    factory = { context ->
                        PlayerView(context).apply {
                            // Controls stay hidden. The buffering spinner shows only while
                            // playback is requested, and the last frame is kept when the player
                            // resets.
                            useController = false
                            controllerAutoShow = false
                            setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                            setKeepContentOnPlayerReset(true)
                            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                            player = exoPlayer
                        }
                    },
                    modifier = x
                )
            }
            else ->{
                // Shows "Create" when no profile is being edited and "Save" otherwise.
                Text(if ((state as ViewerPlayUiState).editingProfile == null) "Create" else "Save")
            }
        }
    }
}
