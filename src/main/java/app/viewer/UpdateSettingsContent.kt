/*
 * Draws the app-update settings panel as one vertical column: a header with version and optional
 * config version, an auto-install switch, an optional install-permission button, the action
 * buttons, and a status area. All data comes from uiState, every click goes to a helper taking
 * viewModel, and no state is held here. defaultSpeedText chooses stacked full-width buttons or a
 * row, and defaultSpeedPaddingStart hides the permission button.
 */
package app.viewer

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.VpnKey
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * updateState is read once, so on each recomposition the button visibility and the status text
 * come from the same snapshot of uiState.
 */
@Composable
internal fun UpdateSettingsContent(defaultSpeedPadding: Dp, uiState: ViewerPlayUiState, viewModel: ViewerPlayViewModel, defaultSpeedPaddingStart: Boolean, defaultSpeedText: Boolean, defaultSpeedTextOpaque: Color, surfaceColor: Color, focusRequester: FocusRequester) {
    val titleColor = Color.White
    val updateState = uiState.updateState
    val updateCheck = updateState.updateCheck
    val pendingInstallApkPath = uiState.pendingInstallApkPath
    // For example, versionName "2.1" and versionCode 40 give "2.1 (40)".
    val versionText = uiState.versionName + " (" + uiState.versionCode + ")"
    // Both titles are resolved here and passed to AutoInstallRow as plain text.
    val autoInstallTitle = stringResource(2131820933)
    val autoInstallSubtitle = stringResource(2131820932)

    // Children are spaced 18 dp apart and padded by defaultSpeedPadding.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(defaultSpeedPadding),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start, content = {
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, content = {
                    androidx.compose.foundation.layout.Column(
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                "App update",
                                color = titleColor,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge
                            )
                            Text(
                                text = versionText,
                                color = defaultSpeedTextOpaque,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        })
                    uiState.configVersion?.let { value ->
                        Text(
                            text = "Config $value",
                            color = defaultSpeedTextOpaque,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                })
            AutoInstallRow(
                title = autoInstallTitle,
                subtitle = autoInstallSubtitle,
                checked = uiState.autoInstallUpdates,
                onCheckedChange = {
                    setAutoInstallUpdates(
                        viewModel,
                        it
                    )
                })
            if (Build.VERSION.SDK_INT >= 26 && !defaultSpeedPaddingStart) {
                // Shown only on API 26 or later, where installing from unknown sources is a
                // per-app permission, and only when defaultSpeedPaddingStart is false. Its fill
                // follows defaultSpeedText, so it matches the button layout chosen below.
                UpdateButton(
                    text = stringResource(2131820934),
                    fill = defaultSpeedText,
                    icon = Icons.Outlined.VpnKey,
                    onClick = {
                        openInstallPermissionSettings(
                            viewModel
                        )
                    })
            }
            if (defaultSpeedText) {
                // In the stacked layout every button fills the width, 10 dp apart. The else branch
                // lays out the same buttons in a row without fill.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start, content = {
                        UpdateButton(
                            text = "Check updates",
                            icon = refreshIcon(),
                            buttonModifier = Modifier.focusRequester(focusRequester),
                            fill = true,
                            onClick = { checkUpdates(viewModel) })
                        if (updateCheck?.updateAvailable == true || pendingInstallApkPath.isNullOrBlank().not()) {
                            // Appears when the last check reported an update or an APK path is
                            // pending. A non-blank path decides the label: with path "" and
                            // updateAvailable true the text is "Update", while any non-blank path
                            // gives "Install update". openUpdate receives the whole uiState.
                            UpdateButton(
                                text = if (pendingInstallApkPath.isNullOrBlank().not()) "Install update" else "Update",
                                fill = true,
                                icon = Icons.Outlined.PlayArrow,
                                onClick = {
                                    openUpdate(
                                        uiState,
                                        viewModel
                                    )
                                })
                        }
                        UpdateButton(
                            text = "Logout",
                            fill = true,
                            onClick = { logout(viewModel) })
                    })
            } else {
                // Holds the same buttons as the stacked layout. focusRequester is on Check updates
                // in both, so a focus request reaches the same action whichever layout is active.
                androidx.compose.foundation.layout.Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top, content = {
                        UpdateButton(
                            text = "Check updates",
                            icon = refreshIcon(),
                            buttonModifier = Modifier.focusRequester(focusRequester),
                            onClick = { checkUpdates(viewModel) })
                        if (updateCheck?.updateAvailable == true || pendingInstallApkPath.isNullOrBlank().not()) {
                            UpdateButton(
                                text = if (pendingInstallApkPath.isNullOrBlank().not()) "Install update" else "Update",
                                icon = Icons.Outlined.PlayArrow,
                                onClick = {
                                    openUpdate(
                                        uiState,
                                        viewModel
                                    )
                                })
                        }
                        UpdateButton(
                            text = "Logout",
                            onClick = { logout(viewModel) })
                    })
            }
            when {
                // Branches are tested in order: loading hides any error or result, and an error
                // hides a result, so only one status element shows.
                updateState.loading -> {
                    Text(
                        text = "Checking remote manifest...",
                        color = defaultSpeedTextOpaque
                    )
                }

                updateState.error != null -> {
                    // error is known to be non-null here and is shown as-is in light red.
                    Text(text = updateState.error, color = Color(0xFFFF9AA4))
                }

                // DownloadContent draws the result inside an 18 dp rounded surface in
                // surfaceColor. It gets the whole uiState, not only updateCheck.
                updateState.updateCheck != null -> {
                    Surface(
                        shape = RoundedCornerShape(18.dp),
                        color = surfaceColor,
                        content = {
                            DownloadContent(
                                uiState = uiState
                            )
                        })
                }

                else -> {
                    // Reached only when nothing is loading and there is neither an error nor a
                    // check result.
                    Text(text = "No update check yet.", color = defaultSpeedTextOpaque)
                }
            }
        })
}
