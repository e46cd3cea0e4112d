/*
 * Runs a live-channel launch inside its own coroutine scope. It passes its four arguments
 * unchanged to LivePlaybackLauncher and suspends until that launch and any children it starts have
 * finished.
 */
package app.viewer

import kotlinx.coroutines.coroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

private class LiveChannelLauncher(
    private val host: MainViewModel,
    private val channelId: String,
    private val sourceUrl: String,
    private val catalogItem: ZenteVelCatalogItem,
) {
    suspend fun launch() {
        coroutineScope {
            LivePlaybackLauncher(
                host = host,
                channelId = channelId,
                sourceUrl = sourceUrl,
                catalogItem = catalogItem,
            ).launch()
        }
    }
}
