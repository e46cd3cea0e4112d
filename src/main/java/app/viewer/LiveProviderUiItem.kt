/*
 * Holds one live provider row for display: identity, logo, child counts and content count.
 */
package app.viewer

data class LiveProviderUiItem(
    val id: Int,
    val name: String,
    val logoUrl: String?,
    val hasChildren: Boolean,
    val childrenCount: Int,
    val contentCount: Int,
)
