/*
 * Immutable value naming one row and item by both key and index.
 */
package app.viewer

data class CatalogFocusRestoreState(
    val rowKey: String,
    val itemKey: String,
    val rowIndex: Int,
    val itemIndex: Int,
)
