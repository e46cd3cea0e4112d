package app.viewer

import app.offline.OfflineLibrary
import app.offline.OfflineVideoEntry
import kotlinx.coroutines.flow.update

// The offline download job and the offline library under the names their code calls
// (MovieDownloadCoroutine, OfflinePlayLambda, the settings screen), joined to the state's fields.

/** Where a player opened from the offline library goes back to. */
typealias PlaybackSource = ContentType

fun MainViewModel.offlineLibrary(): OfflineLibrary = offlineLibrary

/**
 * Forwards to the companion's function. The receiver only lets the job call it on an instance.
 */
fun OfflineLibrary.randomFileName(ext: String): String = OfflineLibrary.randomFileName(ext)

/**
 * An index entry under the download job's field names: kind is the content type, remoteId the
 * content id, fileName the local file; a movie has no series title and the index keeps no poster.
 */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun OfflineVideoEntry(
    id: String, kind: String, remoteId: Int, title: String, posterPath: String?, fileName: String,
    mimeType: String, createdAtMillis: Long, sizeBytes: Long,
) = OfflineVideoEntry(id, kind, remoteId, title, null, fileName, mimeType, createdAtMillis, sizeBytes)

/** The running download as the job writes it: none when empty; copy sets its progress. */
class DownloadUiState(val state: OfflineDownloadUiState? = null) {
    // The message is not kept. With no running download the copy stays empty, so progress is set
    // only on a running one.
    @Suppress("UNUSED_PARAMETER")
    fun copy(message: String, progress: Int) = DownloadUiState(state?.copy(progressPercent = progress))
}

/**
 * A write replaces only offlineDownload, inside an atomic update. Every read wraps the current
 * value anew.
 */
var MainViewModel.download: DownloadUiState
    get() = DownloadUiState(uiState.value.offlineDownload)
    set(value) = uiState.update { it.copy(offlineDownload = value.state) }

object MimeTypes {
    /** The saved file's extension for the playback's MIME type. */
    fun extensionFor(mimeType: String): String = mimeType.parseVideoExtension()
}

fun refreshOfflineLibrary(viewModel: MainViewModel) = viewModel.refreshOfflineLibrary()

fun removeOfflineEntry(viewModel: MainViewModel, id: String) = removeCachedItem(viewModel, id)
