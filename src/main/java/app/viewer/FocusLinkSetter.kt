/*
 * Sets where directional focus goes from an element, linking it to a top bar, a next button or a
 * sort chip by mode and by whether the item list is empty.
 */
package app.viewer

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class FocusLinkSetter(
    val mode: Int,
    val topBar: FocusRequester,
    val nextButton: FocusRequester,
    val sortChip: FocusRequester,
    val items: List<*>
) : (FocusProperties) -> Unit {

    /**
     * The shorter constructor always selects mode 1.
     */
    constructor(items: List<*>, topBar: FocusRequester, nextButton: FocusRequester, sortChip: FocusRequester) : this(1, topBar, nextButton, sortChip, items)

    override fun invoke(focusProperties: FocusProperties) {
        when (mode) {
            // In mode 0, moving right with no items skips the next button and goes to the sort
            // chip.
            0 -> {
                focusProperties.left = topBar
                focusProperties.right = if (items.isNotEmpty()) nextButton else sortChip
            }

            1 -> {
                // In mode 1 with an empty list, moving left goes to the next button instead of the
                // top bar.
                focusProperties.left = if (items.isNotEmpty()) topBar else nextButton
                focusProperties.right = sortChip
            }

            else -> {
                focusProperties.up = topBar
                // Any other mode with no items leaves downward focus at its default.
                focusProperties.down = if (items.isNotEmpty()) nextButton else FocusRequester.Default
                focusProperties.right = sortChip
            }
        }
    }
}
