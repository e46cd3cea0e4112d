package app.viewer

import app.offline.OfflineVideoEntry
import java.io.File
import kotlinx.coroutines.flow.update

// TEMPORARY: copies of ViewerHelpers.kt's offline functions, which the detail branch brings into the
// build. Delete this file when that branch is merged.

fun String.parseVideoExtension(): String {
    return when {
        contains("mpegurl", ignoreCase = true) || contains("mpegURL", ignoreCase = true) -> "m3u8"
        contains("mp4", ignoreCase = true) -> "mp4"
        else -> "bin"
    }
}

fun removeCachedItem(viewModel: ViewerPlayViewModel, id: String) {
    val localVideoStore = viewModel.offlineLibrary
    synchronized(localVideoStore) {
        val currentEntries = localVideoStore.loadEntries()
        val existingItem = currentEntries.find { it.id == id } ?: return@synchronized
        File(localVideoStore.videoDir, existingItem.localFileName).delete()
        val updatedList = localVideoStore.loadEntries().filterNot { it.id == id }
        localVideoStore.saveEntries(updatedList)
    }
    viewModel.resetPlaybackState()
}

fun ViewerPlayViewModel.resetPlaybackState() {
    _uiState.update { state ->
        state.copy(
            offlineEntries = offlineLibrary.loadEntries().sortedBy(OfflineVideoEntry::createdAtEpochMs),
        )
    }
}
