/*
 * Identifies one content item by type and id for favorite toggling.
 */
package software.brareza.vxplay.data.model

data class ZenteVelFavoriteToggleRequest(
    val contentType: String,
    val contentId: Int,
)
