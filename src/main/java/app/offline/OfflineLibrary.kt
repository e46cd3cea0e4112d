/*
 * Keeps a JSON index of offline video entries in internal storage, next to a directory on external
 * app storage for the video files. Gson reads and writes the whole list at once, and saveEntry
 * works as a read-modify-write on that list, synchronized on the instance.
 */
package app.offline

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID

class OfflineLibrary(application: Application) {

    private val gson = Gson()
    private val indexFile = File(application.filesDir, "offline_library_index.json")
    val videoDir = File(application.getExternalFilesDir(null), "offline_vod").apply { mkdirs() }

    @Synchronized
    fun loadEntries(): List<OfflineVideoEntry> {
        if (!indexFile.exists()) return emptyList()
        // Any read or parse failure yields an empty list. orEmpty covers the null that Gson
        // returns for empty text.
        return runCatching {
            val text = indexFile.readText(Charsets.UTF_8)
            val type = object : TypeToken<List<OfflineVideoEntry>>() {}.type
            gson.fromJson<List<OfflineVideoEntry>>(text, type).orEmpty()
        }.getOrDefault(emptyList())
    }

    fun saveEntries(entries: List<OfflineVideoEntry>) {
        indexFile.writeText(gson.toJson(entries), Charsets.UTF_8)
    }

    @Synchronized
    fun saveEntry(entry: OfflineVideoEntry) {
        // An entry with an existing id is replaced, and the new entry moves to the end of the
        // list.
        val all = loadEntries().filter { it.id != entry.id }.toMutableList()
        all.add(entry)
        saveEntries(all)
    }

    companion object {
        fun randomFileName(ext: String): String {
            // ".mp4" becomes "mp4", while "" or "." fall back to "bin".
            val safe = ext.trim('.').ifEmpty { "bin" }
            return "${UUID.randomUUID()}.$safe"
        }
    }
}
