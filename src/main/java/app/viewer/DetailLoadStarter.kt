/*
 * Passes every argument unchanged to loadContentDetail inside a coroutineScope, so the call
 * returns only after that work and any coroutine it launches in the scope finish.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCastPerson

import android.app.Application
import kotlinx.coroutines.coroutineScope
import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse

internal suspend fun launchNewTopLevelPlayback(
    cast: List<ZenteVelCastPerson>,
    payload: ZenteVelContentDetailResponse?,
    viewModel: MainViewModel,
    seriesId: String,
    contentType: String,
    catalogItem: ZenteVelCatalogItem,
    application: Application,
    itemKey: String
) {
    // Inside coroutineScope, a failure in any child cancels the others and is rethrown to the
    // caller.
    coroutineScope {
        loadContentDetail(
            cast,
            payload,
            viewModel,
            seriesId,
            contentType,
            catalogItem,
            application,
            itemKey
        )
    }
}
