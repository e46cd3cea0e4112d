/*
 * Builds the actions for an offline library entry. Kind 0 plays the downloaded file from the
 * library's video directory as a vod stream. If that file is gone, it shows a status message and
 * refreshes the library instead. Any other kind removes the entry by id. offlineEntryAction is the
 * public factory for these actions.
 */
package app.viewer

import android.net.Uri
import app.offline.OfflineVideoEntry
import app.viewer.ViewerPlayHelpers.Companion.startPlayback
import java.io.File
import software.brareza.vxplay.data.model.ZenteVelLivePlaybackInfo

private class OfflinePlayLambda(
    private val kind: Int,
    private val viewModel: MainViewModel,
    private val entry: OfflineVideoEntry
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val library = viewModel.offlineLibrary()
                val localFile = File(library.videoDir, entry.localFileName)
                // The stored entry and the file on disk can disagree, so the file is checked
                // before playback and the library is refreshed when it is absent.
                if (!localFile.exists()) {
                    setStatusMessage(viewModel, "Offline file missing. Remove the download and try again.")
                    refreshOfflineLibrary(viewModel)
                    return
                }
                // Uri.fromFile turns the local path into a file: scheme URI string for the player.
                val url = Uri.fromFile(localFile).toString()
                val rawMimeType = entry.mimeType
                // A blank stored MIME type falls back to the HLS playlist type
                // application/x-mpegURL.
                val mimeType = if (rawMimeType.isBlank()) "application/x-mpegURL" else rawMimeType
                val info = ZenteVelLivePlaybackInfo(
                    href = url,
                    mimeType = mimeType,
                    mode = "vod"
                )
                // Only a contentType equal to "episode", in any case, maps to Episode. Everything
                // else, including blank, plays as Movie.
                val contentTypeEnum = if (entry.contentType.equals("episode", ignoreCase = true)) PlaybackMode.Episode else PlaybackMode.Movie
                // Starts from position zero.
                startPlayback(
                    viewModel,
                    entry.title,
                    info,
                    PlaybackSource.OfflineLibrary,
                    contentTypeEnum,
                    0L,
                    null,
                    entry.seriesTitle,
                    null,
                )
            }
            else -> {
                removeOfflineEntry(viewModel, entry.id)
            }
        }
    }
}

/** The offline library row's actions on [entry]: kind 0 plays it, 1 removes it. */
fun offlineEntryAction(kind: Int, viewModel: MainViewModel, entry: OfflineVideoEntry): () -> Unit =
    OfflinePlayLambda(kind, viewModel, entry)
