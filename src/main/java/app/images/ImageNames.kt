package app.images

import android.content.Context
import app.image.ImageLoadCoroutine

// The preview prefetch's name for the image load (PreviewPrefetchCoroutine): the same request as
// ImageLoadCoroutine, sized width by height, and awaited when execute is true.
suspend fun prefetchImage(context: Context, data: String, width: Int, height: Int, execute: Boolean): Any =
    ImageLoadCoroutine(context, data, width, height, execute).invoke()
