package playback

import app.viewer.PlayerState
import app.viewer.ViewerPlayUiState

/** The state with the player emptied, for screens that leave playback behind. */
fun clearPlayback(state: ViewerPlayUiState): ViewerPlayUiState = state.copy(playerState = PlayerState())
