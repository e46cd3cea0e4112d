/*
 * Passes the receiver, a value built from the player with the loading and pages states and 7, a
 * StateResetFunction over eight screen states, and 6 on to v.S0_2.d. It does nothing else itself.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun x0.C_2.PlayerContentCoroutine(
    player: ExoPlayer,
    loadingState: MutableState<Boolean>,
    pagesState: MutableState<List<String>>,
    errorState: MutableState<String?>,
    dialogState: MutableState<Boolean>,
    sessionState: MutableState<UserSession?>,
    favoritesState: MutableState<List<FavoriteFolder>>,
    historyState: MutableState<List<HistoryEntry>>,
    filterState: MutableState<String>,
    searchState: MutableState<String>,
) {
    v.S0_2.d(this, coil.compose.j(player, loadingState, pagesState, 7), StateResetFunction(pagesState, errorState, dialogState, sessionState, favoritesState, historyState, filterState, searchState), 6)
}
