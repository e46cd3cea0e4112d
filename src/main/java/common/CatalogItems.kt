package common

import app.viewer.ViewerPlayUiState
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** A live channel (or radio): by its type, or by its content kind. */
val ZenteVelCatalogItem.isLive: Boolean
    get() = type.trim().lowercase() in setOf("live", "channel") ||
        contentKind?.trim()?.lowercase() in setOf("live", "channel", "radio")

/** The state as a screen change starts from it: the banner of the screen left behind is dropped. */
fun prepareScreenChange(state: ViewerPlayUiState): ViewerPlayUiState = state.copy(errorMessage = null)
