package app.viewer

import app.zentevel.ZenteVelService

/** The continue-watching list under the name the profile loaders call it by (the first [limit] titles). */
suspend fun ZenteVelService.fetchCatalogItems(baseUrl: String, token: String, limit: Int) = continueWatching(baseUrl, token, limit)
