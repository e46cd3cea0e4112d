/*
 * Rewrites each outgoing request before passing it on. The User-Agent is always replaced. An
 * image-oriented Accept header is added when it is absent or empty. For http or https, a Referer
 * of the request's own origin is added when it is absent or empty.
 */
package app.ui.download

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder().apply {
            header(
                "User-Agent",
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36 VX-Play/1.2.5",
            )
            
            // Add Accept header if missing
            if (original.header("Accept").isNullOrEmpty()) {
                header("Accept", "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8")
            }
            
            // Add Referer if missing (use the request host as referer)
            if (original.header("Referer").isNullOrEmpty()) {
                val url = original.url
                val scheme = url.scheme
                if (scheme == "http" || scheme == "https") {
                    // Only the scheme and host are kept, with a trailing slash, so the path, query
                    // and port are dropped.
                    header("Referer", "$scheme://${url.host}/")
                }
            }
        }.build()
        return chain.proceed(request)
    }
}
