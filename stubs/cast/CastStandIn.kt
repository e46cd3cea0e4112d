// Stand-in for the Google Cast framework and androidx.mediarouter's route button, which are not
// served here (and a Cast receiver is a device). Only the members the app calls, plus one entry
// a test uses to start a session. It keeps what it is given (the session state, the media loaded
// on the receiver) so the app's own code can be followed through it; it does no networking.
@file:Suppress("unused")

package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.media.RemoteMediaClient

abstract class Session {
    open val isConnected: Boolean get() = false
}

class CastSession internal constructor() : Session() {
    internal var connected = true
    override val isConnected: Boolean get() = connected
    val remoteMediaClient = RemoteMediaClient(this)
}

interface SessionManagerListener<T : Session> {
    fun onSessionStarting(session: T)
    fun onSessionStarted(session: T, sessionId: String)
    fun onSessionStartFailed(session: T, error: Int)
    fun onSessionEnding(session: T)
    fun onSessionEnded(session: T, error: Int)
    fun onSessionResuming(session: T, sessionId: String)
    fun onSessionResumed(session: T, wasSuspended: Boolean)
    fun onSessionResumeFailed(session: T, error: Int)
    fun onSessionSuspended(session: T, reason: Int)
}

class SessionManager internal constructor() {
    private val listeners = mutableListOf<SessionManagerListener<CastSession>>()
    var currentCastSession: CastSession? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners += listener as SessionManagerListener<CastSession>
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.remove(listener as SessionManagerListener<*>)
    }

    /** Stand-in only: a receiver was picked; a test calls this. */
    fun startStandInSession(): CastSession {
        val session = CastSession()
        currentCastSession = session
        listeners.toList().forEach { it.onSessionStarted(session, "stand-in") }
        return session
    }

    /** Stand-in only: the receiver went away. */
    fun endCurrentSession(stopCasting: Boolean) {
        val session = currentCastSession ?: return
        session.connected = false
        currentCastSession = null
        listeners.toList().forEach { it.onSessionEnded(session, 0) }
    }
}

class CastContext private constructor() {
    val sessionManager = SessionManager()

    companion object {
        private var instance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = instance ?: CastContext().also { instance = it }
    }
}

class CastOptions private constructor(val receiverApplicationId: String) {
    class Builder {
        private var receiverApplicationId = ""
        fun setReceiverApplicationId(id: String) = apply { receiverApplicationId = id }
        fun build() = CastOptions(receiverApplicationId)
    }
}

abstract class SessionProvider

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions
    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}

object CastButtonFactory {
    /** Marks the button as wired to the (stand-in) cast framework. */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        button.contentDescription = "Cast"
    }
}
