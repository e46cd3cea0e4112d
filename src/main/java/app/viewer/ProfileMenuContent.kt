/*
 * Provides three profile-related composables, chosen by an integer id. Id 0 runs
 * ProfileLoadCoroutine inside a LaunchedEffect. Id 1 draws a three-entry menu whose state is a
 * MutableState<Boolean> that each entry sets to false after routing. Any other id draws the
 * create-profile button wired to the given FocusRequester. The secondary constructor fixes the id
 * at 2, so it always yields the create button.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

internal class ProfileMenuContent(private val id: Int, private val viewModel: ViewerPlayViewModel, private val state: Any) {
    /**
     * ProfileRowContent builds this form for its trailing create-profile item.
     */
    constructor(viewModel: ViewerPlayViewModel, focusRequester: FocusRequester) : this(2, viewModel, focusRequester)

    @Composable
    operator fun invoke(scope: Any) {
        when (id) {
            0 -> {
                val st = state as ProfileItemState
                // The effect is cancelled and relaunched whenever the focus index, the scroll
                // index or the active flag changes. This means only the most recent load keeps
                // running.
                LaunchedEffect(st.focusIndex, st.scrollIndex, st.isActive) {
                    ProfileLoadCoroutine(st, viewModel)
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val st = state as MutableState<Boolean>
                Column(
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // Each entry routes first and then clears the flag, which closes the menu that
                    // owns this state.
                    ProfileMenuItem("Profile", { viewModel.routeActor(ViewerRoute.Profiles(true)); st.value = false })
                    ProfileMenuItem("Settings", { viewModel.routeActor(ViewerRoute.Settings); st.value = false })
                    ProfileMenuItem("Switch profile", { viewModel.routeActor(ViewerRoute.ProfileSelection); st.value = false })
                }
            }
            else -> {
                // The attached FocusRequester lets the owning list move focus to this button. A
                // click opens profile creation through the view model.
                ProfileCreateButton(
                    modifier = Modifier.focusRequester(state as FocusRequester),
                    onClick = viewModel::openCreateProfile
                )
            }
        }
    }
}
