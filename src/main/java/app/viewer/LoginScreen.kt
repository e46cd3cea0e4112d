/*
 * Draws the sign-in card and picks its form from the state's login mode: the access code field in
 * Code mode, otherwise user name and password fields. Each keystroke writes straight into the view
 * model's uiState, and the next state passed in shows the new text. Each form hands two actions to
 * LoginActionDispatcher, which get the same remembered visible flag and differ only by their kind
 * number.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.update

/** Sign-in: the access code, or user name and password, with a switch between the two. */
@Composable
fun drawLoginScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) {
    // The dispatcher shows or hides the form around its actions; the form here is always shown.
    val visible = remember { mutableStateOf(true) }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Surface(shape = RoundedCornerShape(28.dp), color = MaterialTheme.colorScheme.surface, modifier = Modifier.width(560.dp)) {
            Column(Modifier.padding(34.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
                Text("Viewer-X", color = MaterialTheme.colorScheme.primary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                // Any login mode other than Code falls to the user name and password form, so a
                // new mode would show that form.
                if (state.loginMode == LoginMode.Code) {
                    // The access code form uses kinds 11 and 10; visible is remembered once, so
                    // both dispatchers share one flag across recompositions.
                    drawAccessCodeField(
                        state.accessCode,
                        { code -> viewModel.uiState.update { it.copy(accessCode = code) } },
                        { LoginActionDispatcher(viewModel, visible, 11).invoke() },
                        { LoginActionDispatcher(viewModel, visible, 10).invoke() },
                    )
                } else {
                    // The user name and password form uses kinds 12 and 9, with the same shared
                    // visible flag.
                    drawLoginFields(
                        state.username,
                        state.password,
                        { name -> viewModel.uiState.update { it.copy(username = name) } },
                        { password -> viewModel.uiState.update { it.copy(password = password) } },
                        { LoginActionDispatcher(viewModel, visible, 12).invoke() },
                        { LoginActionDispatcher(viewModel, visible, 9).invoke() },
                    )
                }
            }
        }
    }
}
