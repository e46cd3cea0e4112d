package app.viewer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

// TEMPORARY: the profile branch brings ProfileAvatar (ViewerComposeLambda kind 6 draws it) into the
// build. Delete this file and its pom.xml line when that branch is merged.
@Composable
fun ProfileAvatar(preset: ZenteVelAvatarPreset?, name: String, modifier: Modifier) = Unit
