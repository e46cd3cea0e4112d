/*
 * Draws the app's fixed screens and pieces: the splash, the two sign-in forms, the loading card,
 * the status banner and the buttons of the exit prompt. They hold no state of their own; each
 * draws from its arguments and reports taps through the lambdas it is given. The two sign-in forms
 * share LoginButtons, so each one submits and also offers a switch to the other form through
 * onOther. RootKeyHandler is the only stateful piece: it turns the caller's exitPrompt flag on and
 * reads the UI state's current screen.
 */
package app.viewer

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The splash while the app prepares: the app's name and what it is doing. */
@Composable
fun drawSplashScreen(message: String?) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(18.dp)) {
            Text("Viewer-X", color = MaterialTheme.colorScheme.primary, fontSize = 40.sp, fontWeight = FontWeight.Bold)
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            // A null message shows only the title and spinner, so the splash can appear before any
            // step is named.
            if (message != null) Text(message, color = MaterialTheme.colorScheme.onBackground)
        }
    }
}

/** The access-code field of the sign-in screen; [onOther] switches to user name and password. */
@Composable
fun drawAccessCodeField(code: String, onCodeChange: (String) -> Unit, onSubmit: () -> Unit, onOther: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        ProfileScreenComposables.accessCodeLabel()
        // The Done key submits the code, just as the Sign in button does, so a remote-control
        // keyboard needs no extra step.
        OutlinedTextField(
            value = code,
            onValueChange = onCodeChange,
            label = { ProfileScreenComposables.codeLabel() },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        )
        LoginButtons("Sign in", onSubmit, "Use username and password", onOther)
    }
}

/** The user name and password fields; [onOther] switches to the access code. */
@Composable
fun drawLoginFields(
    username: String,
    password: String,
    onUsernameChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onOther: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        ProfileScreenComposables.loginButton()
        OutlinedTextField(
            value = username,
            onValueChange = onUsernameChange,
            label = { ProfileScreenComposables.usernameLabel() },
            singleLine = true,
        )
        // Only the password field carries the Done action; pressing Done in the user name field
        // does not submit.
        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            label = { ProfileScreenComposables.passwordLabel() },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        )
        LoginButtons("Sign in", onSubmit, "Use an access code", onOther)
    }
}

@Composable
private fun LoginButtons(submit: String, onSubmit: () -> Unit, other: String, onOther: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A 999 dp corner radius is larger than half of any button's height, so the shape always
        // draws as a pill.
        Surface(onClick = onSubmit, shape = RoundedCornerShape(999.dp), color = MaterialTheme.colorScheme.primary) {
            Text(submit, color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 12.dp))
        }
        TextButton(onClick = onOther) { Text(other, color = MaterialTheme.colorScheme.onBackground) }
    }
}

/** The profile list (ProfileOverviewScreen in ProfileScreens.kt). */
@Composable
fun ProfilesScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) = ProfileOverviewScreen(state, viewModel)

/** The loading card's row: a small spinner and what is loading. */
@Composable
fun LoadingCardContent(state: ViewerPlayUiState) {
    Row(Modifier.padding(horizontal = 18.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp, color = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        // When loadingMessage is null the card still shows the word "Loading" instead of an empty
        // row.
        Text(state.loadingMessage ?: "Loading", color = MaterialTheme.colorScheme.onSurface)
    }
}

/** The status and error banner; OK dismisses it. */
@Composable
fun drawMenuItem(modifier: Modifier, message: String, onDismiss: () -> Unit) {
    Surface(modifier = modifier.widthIn(max = 720.dp), shape = RoundedCornerShape(18.dp), color = Color(0xFF171B20)) {
        Row(Modifier.padding(horizontal = 20.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The text has weight 1f with fill = false, so a long message wraps within the 720 dp
            // cap instead of pushing the OK button off the row, and a short one keeps its natural
            // width.
            Text(message, color = Color(0xFFF6F2EA), modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.width(12.dp))
            // The OK text uses the same accent colour as the primary exit button.
            TextButton(onClick = onDismiss) { Text("OK", color = Color(0xFFB7F56B)) }
        }
    }
}

/** Back or Escape on a screen with nothing behind it asks whether to leave the app. */
class RootKeyHandler(
    private val uiState: State<ViewerPlayUiState>,
    private val exitPrompt: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    /**
     * A true result consumes the key. A false result leaves the key to other handlers, and every
     * case except opening the prompt returns false.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val code = event.nativeKeyEvent.keyCode
        // Any other key falls through at once, so this handler never blocks navigation or typing.
        if (code != AndroidKeyEvent.KEYCODE_BACK && code != AndroidKeyEvent.KEYCODE_ESCAPE) return false
        // The handler acts on the key release, so a key-down returns false. Once the prompt is
        // showing, further Back presses also return false, so the prompt itself can handle them
        // and the flag is not set again.
        if (event.type != KeyEventType.KeyUp || exitPrompt.value) return false
        // Only the sign-in, profile list and home screens have nothing behind them. For example,
        // Back on Detail returns false and is left to ordinary back navigation.
        if (uiState.value.screen !in setOf(ContentType.Auth, ContentType.Profiles, ContentType.Home)) return false
        // The flag belongs to the caller, which shows the prompt when it is true and must clear it
        // when the prompt closes.
        exitPrompt.value = true
        return true
    }
}

/** A button of the exit prompt; the primary one is filled with the accent. */
@Composable
fun drawExitDialogButton(text: String, modifier: Modifier, primary: Boolean = false, action: () -> Unit) {
    Surface(
        onClick = action,
        modifier = modifier,
        shape = RoundedCornerShape(999.dp),
        color = if (primary) Color(0xFFB7F56B) else Color.White.copy(alpha = 0.12f),
    ) {
        // The text colour is chosen together with the fill, so the dark green text stays readable
        // on the accent and the white text stays readable on the translucent fill.
        Text(text, color = if (primary) Color(0xFF1F3D13) else Color.White, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 26.dp, vertical = 12.dp))
    }
}
