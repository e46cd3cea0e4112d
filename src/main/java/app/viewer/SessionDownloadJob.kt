package app.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * The download StartDownloadAction launches: on the main thread the item becomes the running
 * download at 0 % (as CatalogItemStateUpdate does), then movieDownloadCoroutine fetches and saves it.
 */
class SessionDownloadJob(
    private val viewModel: MainViewModel,
    private val host: String,
    private val token: String,
    private val item: ZenteVelCatalogItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            viewModel.uiState.update { it.copy(offlineDownload = OfflineDownloadUiState(item.title, 0, item.id)) }
        }
        movieDownloadCoroutine(viewModel, host, token, item)
    }
}
