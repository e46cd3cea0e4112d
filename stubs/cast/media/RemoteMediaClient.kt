// Stand-in for the Cast remote media client (see ../CastStandIn.kt): it keeps the last load request.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession

class RemoteMediaClient internal constructor(private val session: CastSession) {
    /** What the receiver was last asked to play; null until a load. */
    var loadedRequest: MediaLoadRequestData? = null
        private set

    /** Loads the media on the receiver; refused (false) when the session is no longer connected. */
    fun load(request: MediaLoadRequestData): Boolean {
        // This stub returns a Boolean, unlike the Cast library, where load returns a
        // PendingResult.
        if (!session.isConnected) return false
        loadedRequest = request
        return true
    }
}
