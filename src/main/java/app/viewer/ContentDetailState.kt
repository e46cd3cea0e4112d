/*
 * Immutable snapshot of one content detail view; every field has a default, so
 * ContentDetailState() means nothing loaded, not loading, and returning to Home.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelCatalogItem
import software.brareza.vxplay.data.model.ZenteVelContentDetailResponse
import software.brareza.vxplay.data.model.ZenteVelCastPerson

data class ContentDetailState(
    val item: ZenteVelCatalogItem? = null,
    val payload: ZenteVelContentDetailResponse? = null,
    val cast: List<ZenteVelCastPerson> = emptyList(),
    val returnScreen: ViewerScreen = ViewerScreen.Home,
    val loading: Boolean = false
)
