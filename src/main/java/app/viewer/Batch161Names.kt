package app.viewer

import app.zentevel.ZenteVelService
import software.brareza.vxplay.data.model.ZenteVelCatalogCollectionResponse

/** The banner message (what setStatusMessage sets), as LoadingState (app/ui/common/ActionContent.kt) reads it. */
val ViewerPlayUiState.statusMessage: String? get() = errorMessage

/**
 * fetchFavorites under the argument names CatalogCollectionFetch gives them: [authToken] is the
 * base URL, [userPassword] the token and [page] the limit.
 */
suspend fun ZenteVelService.fetchFavorites(authToken: String, userPassword: String, page: Int): ZenteVelCatalogCollectionResponse =
    fetchFavorites(authToken, userPassword, page)
