/*
 * Builds a Coil request for a normalized URL with the application context, then either runs it and
 * waits or queues it.
 */
package app.image

import android.content.Context
import app.viewer.ViewUtils
import coil.Coil
import coil.request.ImageRequest

internal class ImageLoadCoroutine(
    private val context: Context,
    private val model: String,
    private val width: Int?,
    private val height: Int?,
    private val execute: Boolean
) {

    suspend operator fun invoke(): Any {
        val imageLoader = Coil.imageLoader(context.applicationContext)

        val data = ViewUtils.normalizeUrl(model)

        val requestBuilder = ImageRequest.Builder(context.applicationContext)
            .data(data)

        // Both dimensions are needed for a fixed size. With either one missing, Coil picks the
        // size.
        if (width != null && height != null) {
            requestBuilder.size(width, height)
        }

        // execute suspends and returns the finished result. enqueue returns at once and loads in
        // the background. This is why the return type is Any.
        if (execute)
            return imageLoader.execute(requestBuilder.build())
        else {
            return imageLoader.enqueue(requestBuilder.build())
        }
    }
}
