/*
 * Runs one of several behaviours when invoked, chosen by the integer kind, and casts the two
 * untyped arguments to whatever that branch needs, so a mismatched argument throws
 * ClassCastException only at call time. Kind 0 switches to the actor screen using cached content
 * and starts a background load if nothing is cached. Kind 5 deletes a profile behind a progress
 * label. Kind 6 cancels loading, resets detail state and finishes the activity. Kinds 1 to 3 pass
 * the second argument to a callback, 4 copies a true flag, and any other kind toggles an
 * AvatarItem's checked state.
 */
package app.viewer

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import software.brareza.vxplay.data.model.ZenteVelCastPerson
import software.brareza.vxplay.data.model.ZenteVelProfile

/** Runs one of several UI actions, selected by [kind], on [first] and [second]. */
class AvatarEditAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = first as ViewerPlayViewModel
                val person = second as ZenteVelCastPerson
                val authToken = viewModel.authToken
                // Without an auth token this branch does nothing, and the screen stays as it is.
                if (authToken != null) {
                    val uiStateFlow = viewModel.uiStateFlow
                    val serverUrl = uiStateFlow.value.serverUrl
                    val pid = person.personId
                    // The cache key is the id plus the trimmed, lowercased name: personId 7 and
                    // name " Ann Lee " give "7:ann lee". CastContentLoader builds the same key, so
                    // its results are found here.
                    val key = "$pid:${person.name.trim().lowercase()}"
                    val list = viewModel.seriesById[key] ?: emptyList()
                    uiStateFlow.update {
                        it.copy(
                            screen = ContentType.Actor,
                            errorMessage = null,
                            actorState = ActorContent(person.personId, person.name, list, list.isEmpty(), it.detailState),
                        )
                    }
                    // Nothing cached for this person yet: load it in the background.
                    if (list.isEmpty()) {
                        // serverUrl was read before the state update, and the load runs on the IO
                        // dispatcher.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.loadActorContent(serverUrl, authToken, person, key)
                        }
                    }
                }
            }
            1 -> {
                (first as (Any?) -> Unit)(second)
            }
            2 -> {
                (first as (Any?) -> Unit)(second)
            }
            3 -> {
                (first as (Any?) -> Unit)(second)
            }
            4 -> {
                // This only ever sets the second flag to true; it never clears it.
                if ((first as MutableState<Boolean>).value as Boolean) {
                    (second as MutableState<Boolean>).value = true
                }
            }
            5 -> {
                val viewModel = first as ViewerPlayViewModel
                val profile = second as ZenteVelProfile
                val serverUrl = viewModel.uiStateFlow.value.serverUrl
                val accountToken = viewModel.accountToken
                if (accountToken != null) {
                    runWithProgress(viewModel, "Deleting ${profile.name}") {
                        viewModel.deleteProfile(serverUrl, accountToken, profile)
                    }
                }
            }
            6 -> {
                val viewModel = first as ViewerPlayViewModel
                // The load job is cancelled before the state is reset.
                viewModel.loadJob?.cancel(null)
                viewModel.uiStateFlow.update {
                    it.copy(
                        errorMessage = null,
                        playerState = it.playerState.copy(),
                        detailState = ContentDetailState(),
                    )
                }
                (second as Activity?)?.finish()
            }
            else -> {
                (first as (Boolean) -> Unit)(!(second as AvatarItem).isChecked)
            }
        }
    }
}
