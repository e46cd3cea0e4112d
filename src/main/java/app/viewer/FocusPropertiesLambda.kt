package app.viewer

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Links a button of a row to its neighbour: kind 8 moves right to [target], kind 9 moves left. */
class FocusPropertiesLambda(private val target: FocusRequester, private val kind: Int) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        // Any kind other than 8 sets left, not only 9.
        if (kind == 8) focusProperties.right = target else focusProperties.left = target
    }
}
