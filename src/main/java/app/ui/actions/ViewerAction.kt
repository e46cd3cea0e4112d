/*
 * Wraps a zero-argument call whose integer kind picks one action to run against the bound
 * receiver. Depending on the kind, that receiver is a View, a FocusHostView, a HostCallback or a
 * ViewerPlayViewModel. The first constructor passes reference metadata straight to
 * FunctionReferenceImpl. The second binds a view model and looks up its owner, name and signature
 * from the kind in the companion. invoke casts the receiver for the chosen branch, so a kind
 * paired with the wrong receiver type fails with a ClassCastException.
 */
package app.ui.actions

import android.app.Application
import android.os.Build
import android.view.View
import android.widget.Toast
import app.R
import app.viewer.ContentDetailActions
import app.viewer.ContentType
import app.viewer.DetailRefresher
import app.viewer.EventMapper
import app.viewer.HomeNavigation
import app.viewer.MimeTypes
import app.viewer.PlaybackUtils
import app.viewer.ResultUtils
import app.viewer.ViewerUtils
import capture.CaptureApi29
import capture.CaptureApi30
import capture.CaptureSession
import host.HostCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import navigation.canNavigate
import navigation.resetSelections

class ViewerAction : FunctionReferenceImpl, () -> Any? {

    /**
     * Set once by either constructor and read only by invoke. Kinds 0 to 28 have their own
     * branches, and any other value, including a negative one, opens the unknown-sources settings
     * screen.
     */
    val kind: Int

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Arity 0 and flags 1 are fixed here. Only kinds 12 to 17 and 24 get their own metadata: for
     * example, kind 14 resolves to PlaybackUtils, goToMovies and its descriptor. Every other kind
     * gets the closeContentDetail entries.
     */
    constructor(viewModel: app.viewer.ViewerPlayViewModel, kind: Int) :
        super(0, viewModel, ownerOf(kind), nameOf(kind), signatureOf(kind), 1) {
        this.kind = kind
    }

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val v = receiver as View
            if (Build.VERSION.SDK_INT >= 30) CaptureApi30.configure(v, 1)
            // Configuration runs first on API 30 and up. On API 29 and up, an existing session is
            // wrapped in a CaptureSession. The branch yields null below API 29 or when no session
            // is returned.
            if (Build.VERSION.SDK_INT >= 29) CaptureApi29.session(v)?.let { CaptureSession(it, v) } else null
        }
        1 -> {
            val hostView = receiver as FocusHostView

            // hasFocus also covers a focused descendant, so focus is cleared whether the host
            // itself or one of its children holds it.
            if (hostView.isFocused || hostView.hasFocus()) hostView.clearFocus()

            Unit
        }
        2 -> (receiver as FocusHostView).restoreFocus()
        3 -> (receiver as HostCallback).trigger()
        4 -> (receiver as HostCallback).trigger()
        // Several kinds share a target: 5, 12 and 18 open search; 7 and 13 go live; 8, 14 and 20
        // open movies; 19, 23, 24 and 27 go home. Editing one helper therefore changes all of
        // those kinds.
        5 -> DetailRefresher.goToSearch(receiver as app.viewer.ViewerPlayViewModel)
        6 -> {
            val vm = receiver as app.viewer.ViewerPlayViewModel
            if (vm.canNavigate(ContentType.Home)) {
                // update recomputes from the latest state and may rerun the lambda if the flow
                // changes concurrently, so the lambda holds no side effects. When canNavigate
                // refuses Home, the state is left as is.
                vm.uiState.update { state ->
                    state.resetSelections().copy(selectedType = ContentType.Home, selectedCategory = null)
                }
            }
            Unit
        }
        7 -> ViewerUtils.goToLive(receiver as app.viewer.ViewerPlayViewModel)
        8 -> PlaybackUtils.goToMovies(receiver as app.viewer.ViewerPlayViewModel)
        9 -> PlaybackUtils.goToSeries(receiver as app.viewer.ViewerPlayViewModel)
        10 -> PlaybackUtils.openSelection(receiver as app.viewer.ViewerPlayViewModel)
        11 -> ContentDetailActions.closeContentDetail(receiver as app.viewer.ViewerPlayViewModel)
        12 -> DetailRefresher.goToSearch(receiver as app.viewer.ViewerPlayViewModel)
        13 -> ViewerUtils.goToLive(receiver as app.viewer.ViewerPlayViewModel)
        14 -> PlaybackUtils.goToMovies(receiver as app.viewer.ViewerPlayViewModel)
        15 -> PlaybackUtils.goToSeries(receiver as app.viewer.ViewerPlayViewModel)
        16 -> EventMapper.openSelectedLiveFullscreen(receiver as app.viewer.ViewerPlayViewModel)
        17 -> EventMapper.openSelectedLiveFullscreen(receiver as app.viewer.ViewerPlayViewModel)
        18 -> DetailRefresher.goToSearch(receiver as app.viewer.ViewerPlayViewModel)
        19 -> HomeNavigation.goHome(receiver as app.viewer.ViewerPlayViewModel)
        20 -> PlaybackUtils.goToMovies(receiver as app.viewer.ViewerPlayViewModel)
        21 -> PlaybackUtils.goToSeries(receiver as app.viewer.ViewerPlayViewModel)
        22 -> MimeTypes.refreshMimeTypes(receiver as app.viewer.ViewerPlayViewModel)
        23 -> HomeNavigation.goHome(receiver as app.viewer.ViewerPlayViewModel)
        24 -> HomeNavigation.goHome(receiver as app.viewer.ViewerPlayViewModel)
        25 -> DetailRefresher.refreshDetail(receiver as app.viewer.ViewerPlayViewModel)
        26 -> ResultUtils.retry(receiver as app.viewer.ViewerPlayViewModel)
        27 -> HomeNavigation.goHome(receiver as app.viewer.ViewerPlayViewModel)
        28 -> {
            val vm = receiver as app.viewer.ViewerPlayViewModel
            // Mime types are reset before the state switches to the offline library, whose summary
            // is restored from savedSummary. The branch returns the Unit from update.
            MimeTypes.resetMimeTypes(vm)
            vm.uiState.update {
                it.copy(
                    selectedType = ContentType.OfflineLibrary,
                    summary = it.savedSummary,
                )
            }
        }
        else -> {
            val vm = receiver as app.viewer.ViewerPlayViewModel
            val context = vm.getApplication<Application>()
            // Below API 26, nothing is opened and no message is shown.
            if (Build.VERSION.SDK_INT >= 26) {
                // A failure while building or starting the intent is caught here and passed to
                // showError, with a fixed fallback text when the exception has no message. The
                // toast appears only after startActivity returns.
                runCatching {
                    val intent = android.content.Intent(
                        android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        android.net.Uri.parse("package:" + context.packageName),
                    ).apply {
                        // The context is the Application, not an Activity, so starting an activity
                        // from it needs FLAG_ACTIVITY_NEW_TASK.
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    context.startActivity(intent)
                    Toast.makeText(
                        context,
                        context.getString(R.string.install_unknown_apps_enable_prompt, "Sample TV"),
                        Toast.LENGTH_LONG,
                    ).show()
                }
                    .onFailure {
                        ViewerUtils.showError(vm, it.message ?: "Unable to open security settings.")
                    }
            }
            Unit
        }
    }

    companion object {
        // Owner class, name and signature of the view model function that a bound reference points at.
        private fun ownerOf(kind: Int): Class<*> = when (kind) {
            12 -> DetailRefresher::class.java
            13 -> ViewerUtils::class.java
            14, 15 -> PlaybackUtils::class.java
            16, 17 -> EventMapper::class.java
            24 -> HomeNavigation::class.java
            else -> ContentDetailActions::class.java
        }

        /**
         * Must cover the same kinds as ownerOf and signatureOf, or a reference gets mismatched
         * metadata.
         */
        private fun nameOf(kind: Int): String = when (kind) {
            12 -> "goToSearch"
            13 -> "goToLive"
            14 -> "goToMovies"
            15 -> "goToSeries"
            16, 17 -> "openSelectedLiveFullscreen"
            24 -> "goHome"
            else -> "closeContentDetail"
        }

        /**
         * These are JVM method descriptors: each target takes the view model and returns void.
         */
        private fun signatureOf(kind: Int): String = when (kind) {
            12 -> "goToSearch(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            13 -> "goToLive(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            14 -> "goToMovies(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            15 -> "goToSeries(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            16, 17 -> "openSelectedLiveFullscreen(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            24 -> "goHome(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
            else -> "closeContentDetail(Lsoftware/brareza/vxplay/ui/ViewerPlayViewModel;)V"
        }
    }
}
