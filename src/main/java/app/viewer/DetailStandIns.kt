package app.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

// TEMPORARY: what the home and profile branches bring into the build, for the detail page's Trailer
// (DetailActions kind 0) and ViewerComposeLambda kind 6 (ProfileAvatar) until they are merged.
// Delete this file and its pom.xml line when DetailActions.kt and the profile screens are built.

class DetailActions(val target: Any?, val initContext: Any?, val stringPolishModel: Any?, val primary: Int) : () -> Any {
    override fun invoke(): Any {
        val viewModel = target as MainViewModel
        with(ViewerPlayHelpers) { viewModel.removePendingItems() }
        val trailerUrl = initContext as String?
        if (!trailerUrl.isNullOrBlank()) {
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(trailerUrl))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                (stringPolishModel as Context).startActivity(intent)
            }.onFailure { viewModel.setStatusMessage(it.message ?: "Unable to open the trailer on this device.") }
        } else {
            viewModel.setStatusMessage("Trailer unavailable for this title.")
        }
        return Unit
    }
}

@Composable
fun ProfileAvatar(preset: ZenteVelAvatarPreset?, name: String, modifier: Modifier) = Unit
