package http

import okhttp3.Interceptor
import okhttp3.Response
import software.brareza.vxplay.BuildConfig

/** Names the app on its own downloads (kind 1: the update file, which carries no token). */
class RequestInterceptor(private val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent that is already set on the request.
        val request = chain.request().newBuilder()
            .header("User-Agent", "VxPlay/${BuildConfig.VERSION_NAME} (${BuildConfig.APPLICATION_ID}; ${BuildConfig.VERSION_CODE}; AndroidTV)")
        // Only kind 1 asks for the package-archive type; other kinds keep the request's own
        // Accept.
        if (kind == 1) request.header("Accept", "application/vnd.android.package-archive, */*")
        return chain.proceed(request.build())
    }
}
