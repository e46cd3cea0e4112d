/*
 * Streams an HTTP response body into a local file and reports integer progress percentages through
 * a callback. run builds a request, adding an Authorization header only when one is given, and
 * executes it synchronously on the client held by FileDownloader. It then copies the body in 64
 * KiB chunks, checking for coroutine cancellation, and sends 100 only after every stream is
 * closed.
 */
package app.offline

import android.os.SystemClock
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.Request

internal class DownloadTask(
    private val url: String,
    private val onProgress: (Int) -> Unit,
    private val authHeader: String?,
    private val destination: File,
) {
    suspend fun run() {
        val req = Request.Builder()
            .url(url)
            .apply { if (!authHeader.isNullOrBlank()) addHeader("Authorization", authHeader) }
            .build()
        FileDownloader.client.value.newCall(req).execute().use { res ->
            if (!res.isSuccessful) error("Download failed HTTP ${res.code}")
            val body = res.body ?: error("Empty body")
            // A reported length of zero is treated like an unknown one, so the percentage branch
            // never divides by zero.
            val total = body.contentLength().takeIf { it > 0L } ?: -1L
            destination.parentFile?.mkdirs()

            var lastPct = -1
            var lastReportMs = 0L

            // Skips updates of less than 2% that arrive within 280 ms of the previous one.
            fun report(pct: Int) {
                val clamped = pct.coerceIn(0, 100)
                val now = SystemClock.elapsedRealtime()
                val finish = clamped == 100
                val initial = clamped == 0
                // 0 and 100 always pass. With lastPct 40, a 41 within 280 ms is dropped but a 42
                // is sent.
                val byStep = lastPct < 0 || (clamped - lastPct) >= 2
                val throttlePassed = now - lastReportMs >= 280L
                if (finish || initial || byStep || throttlePassed) {
                    lastPct = clamped
                    lastReportMs = now
                    onProgress(clamped)
                }
            }

            report(0)

            body.byteStream().use { input ->
                FileOutputStream(destination).use { output ->
                    val buffer = ByteArray(65536)
                    var readTotal = 0L
                    var read = input.read(buffer)
                    while (read >= 0) {
                        // A cancelled job throws here between chunks, and the use blocks still
                        // close both streams and the response.
                        coroutineContext.ensureActive()
                        if (read > 0) {
                            output.write(buffer, 0, read)
                            readTotal += read
                            if (total > 0L) {
                                // Capped at 99 so that 100 comes only from the final call. For
                                // example, 3 MiB of 10 MiB gives 30.
                                val pct = ((readTotal * 100L) / total).toInt().coerceIn(0, 99)
                                report(pct)
                            } else {
                                // With no known length, progress rises one point per 512 KiB, held
                                // between 1 and 90. For example, 2 MiB read gives 4.
                                report(((readTotal / (512L * 1024L)).toInt()).coerceIn(1, 90))
                            }
                        }
                        read = input.read(buffer)
                    }
                    output.flush()
                }
            }
        }
        onProgress(100)
    }
}
