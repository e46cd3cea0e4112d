/*
 * Draws the viewer's settings screen and the update dialog, and adds two view-model helpers for
 * content refresh. ViewerPlayScreen reads ViewerPlayUiState and lays out a header, an
 * offline-library button and two cards. On a TV the cards sit side by side. On other devices they
 * are stacked in a scrolling column. Every click calls into ViewerPlayViewModel, and the buttons
 * and list rows change their background when focused so that focus is visible. The install
 * permission is read again on each lifecycle resume. UpdateSheet appears while the download state
 * is visible and enables Install only when a finished APK path is waiting.
 */
@file:JvmName("UpdateButtonsKt")

package app.viewer

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import device.DeviceType
import platform.detectDeviceType
import app.ui.actions.FocusKeyCallback
import software.brareza.vxplay.data.model.ZenteVelUpdateCheckResponse


/**
 * Shows a title over a row of filter chips, one per (value, label) pair. A chip is selected when
 * its value equals selectedValue, so an unmatched value selects no chip and duplicate values
 * select several. Clicking an already selected chip still calls onValueChange with the same value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsSection(
    title: String,
    selectedValue: Int,
    options: List<Pair<Int, String>>,
    onValueChange: (Int) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            title,
            color = Color.White.copy(alpha = 0.92f),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each Pair is destructured into the stored value and its display label; the label is
            // never passed back.
            options.forEach { (value, label) ->
                FilterChip(
                    selected = selectedValue == value,
                    onClick = { onValueChange(value) },
                    label = { Text(label) }
                )
            }
        }
    }
}

/**
 * A clickable row with an optional leading icon, whose highlight comes from its own focus state.
 * onFocusChanged sits before focusable in the chain, so it observes the focus target that
 * focusable adds. Without focusable the focused flag would not reflect this surface. With
 * fillWidth set, both the surface and the inner row fill the width, so the highlight spans the
 * whole button and not just its content.
 */
@Composable
fun ActionButton(
    text: String,
    icon: ImageVector? = null,
    modifier: Modifier = Modifier,
    fillWidth: Boolean = false,
    onClick: () -> Unit
) {
    // Per-button focus flag, kept across recompositions. It only switches the background alpha
    // between 0.18 when focused and 0.08 otherwise.
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .focusable(),
        shape = RoundedCornerShape(16.dp),
        color = Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // The surface itself is transparent, so the visible fill and padding come from this row's
        // background.
        Row(
            modifier = Modifier
                .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
                .background(Color.White.copy(alpha = if (focused) 0.18f else 0.08f))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = Color.White)
            }
            Text(text, color = Color.White)
        }
    }
}

/**
 * A full-width toggle row. The click hands onClick the requested new state, which is the negation
 * of selected; for example, a row showing selected=true calls onClick(false). The row does not
 * store the selection itself, so it only changes when the caller passes a new selected value.
 */
@Composable
fun SelectableItem(
    title: String,
    subtitle: String?,
    selected: Boolean,
    onClick: (Boolean) -> Unit
) {
    // Focus raises the background alpha from 0.06 to 0.16, in the same way as ActionButton.
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = { onClick(!selected) },
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { focused = it.isFocused }
            .focusable(),
        shape = RoundedCornerShape(14.dp),
        color = Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White.copy(alpha = if (focused) 0.16f else 0.06f))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) lets the text column take all width left over after the check icon, which
            // keeps the icon at the right edge and lets a long subtitle wrap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge
                )

                // With a null subtitle the title is drawn alone, and the 4.dp spacing has no
                // second item to separate.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        softWrap = true
                    )
                }
            }

            // The check mark is composed only for a selected row; an unselected row shows no
            // placeholder in its place.
            if (selected) {
                Icon(
                    imageVector = Icons.Rounded.Done,
                    contentDescription = "Selected",
                    modifier = Modifier
                        .size(40.dp)
                        .padding(top = 4.dp),

                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }
    }
}

/** The Settings screen of the host's switch; [ViewerPlayScreen] draws it. */
@Composable
fun SettingsScreen(state: ViewerPlayUiState, viewModel: ViewerPlayViewModel) = ViewerPlayScreen(state, viewModel)

/**
 * Builds the whole settings layout from state and wires each control to a view-model call. It also
 * computes the install permission and the device-dependent paddings that both cards share.
 */
@Composable
fun ViewerPlayScreen(
    state: ViewerPlayUiState,
    viewModel: ViewerPlayViewModel
) {
    val context = LocalContext.current
    // Device type is detected once per context and reused on recomposition, not queried each
    // frame.
    val isTvDevice = remember(context) {
        detectDeviceType(context) == DeviceType.Tv
    }
    val isMobile = !isTvDevice
    val scrollState = rememberScrollState()
    val lifecycleOwner = LocalLifecycleOwner.current
    var resumeCount by remember { mutableStateOf(0) }
    // Bumped on every resume so the install permission is read again after returning from system settings.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumeCount++
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose or when lifecycleOwner changes, so a replaced owner
        // stops bumping resumeCount.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Keyed on resumeCount, so the value is recomputed after every resume. Below Android O (API
    // 26) it is always true. From O onward it depends on canRequestPackageInstalls for this app.
    // The result is passed into the update card.
    val canInstallApks = remember(resumeCount, context) {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()
    }
    // One requester is shared by both layouts. Only one of them is composed at a time, so it is
    // attached to a single button.
    val focusRequester = remember { FocusRequester() }
    val cardColor = Color(0xFF101316)
    val buttonColor = Color(0xFF171B20)
    val secondaryTextColor = Color.White.copy(alpha = 0.68f)
    // Runs once. The requester is attached to the "Check updates" button, which is composed in
    // both layouts.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // TV uses larger insets (card 24, horizontal 42, vertical 28 dp); other devices use 16 dp for
    // all three.
    val cardPadding = if (isTvDevice) 24.dp else 16.dp
    val horizontalPadding = if (isTvDevice) 42.dp else 16.dp
    val verticalPadding = if (isTvDevice) 28.dp else 16.dp
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black, RectangleShape)
    ) {
        // Vertical scrolling is added only for non-TV devices. On a TV the column is not
        // scrollable, so the two cards sit side by side to save height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(if (!isTvDevice) Modifier.verticalScroll(scrollState) else Modifier)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ActionButton(
                    "Back",
                    icon = Icons.AutoMirrored.Outlined.ArrowBack,
                    onClick = { viewModel.goHome() },
                )
                Text(
                    "Settings",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = if (isTvDevice) {
                        MaterialTheme.typography.headlineMedium
                    } else {
                        MaterialTheme.typography.headlineSmall
                    }
                )
            }
            ActionButton(
                text = "Download & offline library",
                icon = Icons.Outlined.Folder,
                fillWidth = isMobile,
                onClick = { viewModel.openOfflineLibrary() },
            )
            // In the mobile layout the cards are stacked and fill the width. ContentSettingsCard
            // and UpdateSettingsCard receive isMobile as their fillWidth flag.
            if (isMobile) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    ContentSettingsCard(cardColor, cardPadding, state, viewModel, isMobile)
                    UpdateSettingsCard(
                        cardColor, cardPadding, state, viewModel, canInstallApks, isMobile,
                        secondaryTextColor, buttonColor, focusRequester
                    )
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Equal weights split the row in half, so each card gets the same width
                    // whatever its content.
                    Box(modifier = Modifier.weight(1f)) {
                        ContentSettingsCard(cardColor, cardPadding, state, viewModel, isMobile)
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        UpdateSettingsCard(
                            cardColor, cardPadding, state, viewModel, canInstallApks, isMobile,
                            secondaryTextColor, buttonColor, focusRequester
                        )
                    }
                }
            }
        }
    }
    // Install is enabled only when a pending APK path is set and not blank and no download is
    // running. For example, a set path with running=false enables it, while a blank path or
    // running=true disables it.
    if (state.updateDownload.visible) {
        UpdateSheet(
            state = state.updateDownload,
            isInstallEnabled = !state.pendingInstallApkPath.isNullOrBlank() && !state.updateDownload.running,
            onActionClick = {
                viewModel.installPendingApk()
            },
            onDismiss = { viewModel.dismissUpdateDownload() },
        )
    }
}

/**
 * Wraps UpdateSettingsContent in the same rounded surface that ContentSettingsCard uses and
 * forwards every argument to it unchanged, including the shared focusRequester.
 */
@Composable
fun UpdateSettingsCard(
    cardColor: Color,
    contentPadding: Dp,
    state: ViewerPlayUiState,
    viewModel: ViewerPlayViewModel,
    canInstallApks: Boolean,
    fillWidth: Boolean,
    secondaryTextColor: Color,
    buttonColor: Color,
    focusRequester: FocusRequester
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = cardColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        UpdateSettingsContent(
            contentPadding, state, viewModel, canInstallApks, fillWidth, secondaryTextColor, buttonColor, focusRequester
        )
    }
}

/**
 * Holds the refresh button and two interval pickers. Each chip value is a number of minutes, so
 * 360 labelled 6 h is 6 × 60.
 */
@Composable
fun ContentSettingsCard(
    cardColor: Color,
    contentPadding: Dp,
    state: ViewerPlayUiState,
    viewModel: ViewerPlayViewModel,
    fillWidth: Boolean
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = cardColor,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text("Content", color = Color.White, style = MaterialTheme.typography.titleMedium)
            // Calls the refreshContent extension below, which does nothing when the view model has
            // no access token.
            ActionButton(
                "Refresh content",
                fillWidth = fillWidth,
                onClick = { viewModel.refreshContent() }
            )
            // The chips save through FocusKeyCallback kinds 10 and 11; 0 turns the refresh off.
            SettingsSection(
                "Content refresh",
                state.refreshSettings.contentRefreshMinutes,
                listOf(0 to "Off", 60 to "1 h", 360 to "6 h", 720 to "12 h")
            ) { FocusKeyCallback(10, viewModel).invoke(it) }
            SettingsSection(
                "EPG refresh",
                state.refreshSettings.epgRefreshMinutes,
                listOf(0 to "Off", 15 to "15 min", 30 to "30 min", 60 to "60 min")
            ) { FocusKeyCallback(11, viewModel).invoke(it) }
        }
    }
}

/**
 * A dialog for the update download. While state.running is true the title and body read
 * Downloading, Close is disabled and outside taps are ignored. After that the dialog reads Update
 * / Downloaded and can be closed. Whether Install is enabled is decided by the caller.
 */
@Composable
fun UpdateSheet(
    state: UpdateDownloadState,
    isInstallEnabled: Boolean,
    onActionClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // One accent colour is shared by the Install label and the status text.
    val accentColor = Color(0xFFB7F56B)
    // While a download is running the dialog cannot be dismissed from outside.
    val onDismissRequest: () -> Unit = if (state.running) {
        {}
    } else {
        onDismiss
    }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onActionClick,
                enabled = isInstallEnabled,
            ) {
                Text("Install", color = accentColor)
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !state.running,
            ) {
                Text("Close")
            }
        },
        title = {
            Text(if (state.running) "Downloading" else "Update")
        },
        text = {
            Text(if (state.running) "Downloading" else "Downloaded", color = accentColor)
        },
        shape = RoundedCornerShape(28.dp),
        containerColor = Color(0xFF05070B),
        titleContentColor = Color.White,
        textContentColor = Color.White,
    )
}


/**
 * Shows the result of an update check. Any message is shown first, whether or not a latest entry
 * exists. Without a latest entry only the fallback line follows.
 */
@Composable
fun UpdateCheckResult(
    response: ZenteVelUpdateCheckResponse
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (response.message != null) {
            Text(response.message, color = Color(0xFFFFB3BB))
        }
        val latest = response.latest
        if (latest != null) {
            Text(
                if (response.updateAvailable) "Update available" else "App is already current",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Missing fields fall back, so a latest entry with null versionName and versionCode
            // shows "Latest unknown (0)".
            Text(
                "Latest ${latest.versionName ?: "unknown"} (${latest.versionCode ?: 0})",
                color = Color.White.copy(alpha = 0.82f)
            )
            val notes = latest.notes
            // Null or whitespace-only notes are skipped rather than drawn as an empty line.
            if (notes != null && notes.isNotBlank()) {
                Text(notes, color = Color.White.copy(alpha = 0.74f))
            }
        } else {
            Text("No remote manifest available yet.", color = Color.White.copy(alpha = 0.72f))
        }
    }
}


/**
 * Content counts as stale only when refresh is enabled (interval above 0), a load time is recorded
 * (above 0) and at least the interval has passed. For example, with 60 minutes the limit is 60 ×
 * 60000 = 3,600,000 ms. The Long factor keeps the product from overflowing Int for large
 * intervals.
 */
fun ViewerPlayViewModel.isContentStale(loadedAt: Long): Boolean {
    val intervalMinutes = uiStateFlow.value.refreshSettings.intervalMinutes
    return intervalMinutes > 0 && loadedAt > 0L && System.currentTimeMillis() - loadedAt >= intervalMinutes * 60000L
}


/**
 * Reads the server URL from the current UI state and needs an access token. With a null token it
 * returns without calling runBusy. Otherwise it passes runBusy the label "Refreshing content" and
 * a block that calls loadHome with that URL and token.
 */
fun ViewerPlayViewModel.refreshContent() {
    val serverUrl = uiStateFlow.value.serverUrl
    val token = accessToken ?: return
    runBusy("Refreshing content") {
        loadHome(serverUrl, token)
    }
}

