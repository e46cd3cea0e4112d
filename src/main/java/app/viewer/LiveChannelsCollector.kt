/*
 * Suspends while it collects a flow derived from the image request into a ChannelGridCollector,
 * but only when the screen is Live in Channels view.
 */
package app.viewer

import app.live.ChannelGridCollector

class LiveChannelsCollector(
    private val viewModel: ViewerPlayUiState,
    private val focusChannels: LiveScreenState,
    private val imageRequest: A.T_2,
    private val viewModelRef: MainViewModel,
) {
    suspend operator fun invoke() {
        // Both guards are checked once at the start; a later change of screen or view does not
        // stop a collection already running.
        if (viewModel.screen != ContentType.Live) {
            return
        }
        if (focusChannels.view != LiveViewMode.Channels) {
            return
        }
        val focusState = S.d_2.X(coil.decode.a_2(4, imageRequest))
        val collector = ChannelGridCollector(4, focusChannels, viewModelRef)
        // Returns only when the flow completes or the calling coroutine is cancelled.
        focusState.collect(collector)
    }
}
