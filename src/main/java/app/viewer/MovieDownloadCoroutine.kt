/*
 * Fetches the playback URL for a catalog item, refuses titles already in the offline library, then
 * streams the file into the library's video directory while mirroring progress into
 * repository.download. The library entry is saved with its final byte size only after the download
 * returns. On cancellation or any other error the partial file is deleted, the download state is
 * reset and a status message is set; cancellation is then rethrown.
 */
package app.viewer

import android.os.Handler
import android.os.Looper
import app.offline.FileDownloader
import app.offline.OfflineVideoEntry
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** Downloads a movie into the offline library, updating the download state on the main thread. */
internal suspend fun movieDownloadCoroutine(
    repository: MainViewModel,
    baseUrl: String,
    token: String,
    item: ZenteVelCatalogItem,
) {
    // Declared outside the try block so both catch blocks can delete a partly written file.
    var destFile: java.io.File? = null
    try {
        val playback = repository.apiClient.fetchMoviePlaybackInfo(baseUrl, token, item.id)
        val href = playback.href
        // A null or blank href stops here, before any file or entry exists.
        if (href.isNullOrBlank()) {
            throw IllegalStateException("No playback URL for this title.")
        }
        val movieEntryId = "movie_${item.id}"
        val entries = repository.offlineLibrary().loadEntries()
        // Entry ids are "movie_" plus the item id, so a second download of the same title is
        // refused here.
        if (entries.any { it.id == movieEntryId }) {
            throw IllegalStateException("This title is already downloaded.")
        }
        val mimeType = playback.mimeType
        val fileExtension = MimeTypes.extensionFor(mimeType)
        val localFileName = repository.offlineLibrary().randomFileName(fileExtension)
        val pending = OfflineVideoEntry(
            id = movieEntryId,
            kind = "movie",
            remoteId = item.id,
            title = item.title,
            posterPath = null,
            fileName = localFileName,
            mimeType = mimeType,
            createdAtMillis = System.currentTimeMillis(),
            sizeBytes = 0L,
        )
        val offlineLib = repository.offlineLibrary()
        // Assigned before the download starts, so a failure or cancellation during the transfer
        // can still remove the file.
        destFile = java.io.File(offlineLib.videoDir, localFileName)
        val authHeader = "Bearer $token"
        withContext(Dispatchers.Main.immediate) {
            repository.download = repository.download.copy(message = "Downloading", progress = 0)
        }
        // Progress callbacks are posted to the main looper, so the download state is written only
        // on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        FileDownloader.download(
            href = href,
            authHeader = authHeader,
            dest = destFile,
            progress = { progress ->
                mainHandler.post {
                    // Maps the reported progress onto 12 to 98 percent: for example, 0.5 gives 12
                    // + 43 = 55, and values outside the range are clamped to it.
                    val pct = (12 + progress * 86).toInt().coerceIn(12, 98)
                    repository.download = repository.download.copy(message = "Downloading", progress = pct)
                }
            },
        )
        // The entry is recorded only after the transfer returns, with its size read from the
        // written file, so an interrupted download leaves no entry.
        val finished = pending.withBytes(destFile.length())
        offlineLib.saveEntry(finished)
        withContext(Dispatchers.Main.immediate) {
            repository.download = DownloadUiState()
            ViewerUtils.setStatusMessage(repository, "Saved offline.")
        }
    } catch (cancelled: CancellationException) {
        destFile?.delete()
        // NonCancellable: the job is canceled already, so a plain withContext would throw at once.
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            repository.download = DownloadUiState()
            ViewerUtils.setStatusMessage(
                repository,
                "Download canceled.",
            )
        }
        // Rethrown so the caller's coroutine still ends as canceled.
        throw cancelled
    } catch (downloadError: Exception) {
        destFile?.delete()
        withContext(Dispatchers.Main.immediate) {
            repository.download = DownloadUiState()
            ViewerUtils.setStatusMessage(repository, "Download failed.")
        }
        ViewerUtils.setStatusMessage(repository, downloadError.message ?: "Download failed.")
    } finally {
        // Runs on every exit path: success, failure or cancellation.
        repository.loadJob = null
    }
}
