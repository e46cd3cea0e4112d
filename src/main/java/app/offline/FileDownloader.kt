package app.offline

import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** The shared HTTP client of offline downloads; one DownloadTask per file. */
internal object FileDownloader {
    /**
     * The client is built on the first download and then shared, so all downloads reuse its
     * connections.
     */
    val client: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /** Downloads [href] into [dest]; [progress] gets the fraction done, 0 to 1. */
    suspend fun download(href: String, authHeader: String?, dest: File, progress: (Float) -> Unit) =
        withContext(Dispatchers.IO) {
            // DownloadTask reports percent from 0 to 100; for example, 45 becomes 0.45.
            DownloadTask(href, { pct -> progress(pct / 100f) }, authHeader, dest).run()
        }
}
