package app.catalog

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * Watched to the end: marked completed, or past 97 % (the share at which the player counts a
 * session as finished even without the completed flag).
 */
fun ZenteVelCatalogItem.isFinished(): Boolean =
    viewer?.completed == true || (viewer?.progressPercent ?: 0.0) >= 97.0
