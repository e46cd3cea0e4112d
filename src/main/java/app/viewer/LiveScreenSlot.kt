/*
 * Renders one of several small fixed composable bodies, picked by an integer given at
 * construction: a 28dp spacer, two centred loading spinners, plain or tinted button labels, or a
 * logout icon with its label. The companion holds one preset instance per body, so callers reuse
 * these values rather than building their own. The vector for the logout icon is built on first
 * use and kept in a companion field shared by every instance, and that cached icon is the only
 * state kept between calls.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared composable bodies used by the live screen: list/grid spacers and loading rows,
 * and the contents of its text buttons. The body is chosen by [slotId].
 */
class LiveScreenSlot(val slotId: Int) {

    /**
     * Any slotId above 9 falls to the final branch.
     */
    @Composable
    operator fun invoke(scope: Any) {
        // Every branch starts from the empty Modifier, so invoke accepts no modifier from the
        // caller and layout comes only from the padding and sizes set below.
        val baseModifier: Modifier = Modifier
        // Branches are checked in order against slotId, and negative values reach the else branch
        // just like values above 9.
        when {
            slotId == 0 -> {
                Spacer(baseModifier.height(28.dp))
            }
            slotId == 1 -> {
                // A full-width row centres an 18dp spinner, white at 70% opacity with a 2dp
                // stroke, below 6dp of top padding.
                Row(
                    modifier = baseModifier.fillMaxWidth().padding(top = 6.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(baseModifier.size(18.dp), Color.White.copy(alpha = 0.7f), 2.dp)
                }
            }
            slotId == 2 -> {
                // This is the same spinner as slot 1, but with 12dp above and below instead of 6dp
                // on top only, so it carries 24dp of vertical padding against 6dp.
                Row(
                    modifier = baseModifier.fillMaxWidth().padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(baseModifier.size(18.dp), Color.White.copy(alpha = 0.7f), 2.dp)
                }
            }
            slotId == 3 -> {
                Text("Save")
            }
            slotId == 4 -> {
                Text("Cancel")
            }
            slotId == 5 -> {
                // Colour is passed explicitly here, unlike the plain labels.
                Text("Later", color = Color.White.copy(alpha = 0.82f))
            }
            slotId == 6 -> {
                // Adds a font weight argument on top of the colour.
                Text("Enter", color = Color.White.copy(alpha = 0.9f), fontWeight = FontWeight.Normal)
            }
            // Renders exactly what slot 6 renders, so the two presets differ only in their id.
            slotId == 7 -> {
                Text("Enter", color = Color.White.copy(alpha = 0.9f), fontWeight = FontWeight.Normal)
            }
            slotId == 8 -> {
                Text("Dismiss")
            }
            slotId == 9 -> {
                // Logout icon is built once and cached
                var logoutIcon: ImageVector? = cachedLogoutIcon
                // Only the first composition of slot 9 builds the vector, and later ones from any
                // instance reuse the companion cache.
                if (logoutIcon == null) {
                    // The 24dp size and the 24 by 24 viewport match, so one path unit is one dp at
                    // the default size, and autoMirror flips the icon in right-to-left layouts.
                    val builder = ImageVector.Builder("AutoMirrored.Outlined.Logout", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = true)
                    val fill = SolidColor(Color.Black)
                    val path = PathBuilder()
                    // First subpath draws the arrow; the second, after close() closes it, draws
                    // the door frame.
                    path.moveTo(17.0f, 8.0f)
                    path.lineToRelative(-1.41f, 1.41f)
                    path.lineTo(17.17f, 11.0f)
                    path.horizontalLineTo(9.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(8.17f)
                    path.lineToRelative(-1.58f, 1.58f)
                    path.lineTo(17.0f, 16.0f)
                    path.lineToRelative(4.0f, -4.0f)
                    path.lineTo(17.0f, 8.0f)
                    path.close()
                    path.moveTo(5.0f, 5.0f)
                    path.horizontalLineToRelative(7.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineTo(5.0f)
                    path.curveTo(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
                    path.verticalLineToRelative(14.0f)
                    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    path.horizontalLineToRelative(7.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.horizontalLineTo(5.0f)
                    path.verticalLineTo(5.0f)
                    path.close()
                    // Both subpaths go into a single path filled with solid black, and the colour
                    // seen on screen comes from the tint passed to Icon.
                    builder.addPath(path.nodes, fill = fill)
                    logoutIcon = builder.build()
                    cachedLogoutIcon = logoutIcon
                }
                // The same white is used for the icon tint and the label so the two match.
                val tint: Color = Color.White
                Icon(logoutIcon, "Logout", tint = tint)
                // An 8dp gap separates icon and label, which are emitted straight into the
                // caller's layout rather than wrapped in a Row here.
                Spacer(baseModifier.width(8.dp))
                Text("Logout", color = tint, fontWeight = FontWeight.SemiBold)
            }
            else -> {
                // This branch also covers slot 10, so CANCEL_DIALOG_LABEL shows the same "Cancel"
                // text as slot 4.
                Text("Cancel")
            }
        }
    }

    companion object {
        /**
         * Being in the companion, the built icon is held as long as the class is loaded and is
         * shared by every instance.
         */
        private var cachedLogoutIcon: ImageVector? = null

        @JvmField
        val ITEM_SPACER = LiveScreenSlot(0)

        @JvmField
        val LIST_LOADING_ROW = LiveScreenSlot(1)

        @JvmField
        val GRID_LOADING_ROW = LiveScreenSlot(2)

        @JvmField
        val SAVE_LABEL = LiveScreenSlot(3)

        @JvmField
        val CANCEL_LABEL = LiveScreenSlot(4)

        @JvmField
        val LATER_LABEL = LiveScreenSlot(5)

        @JvmField
        val ENTER_LABEL = LiveScreenSlot(6)

        @JvmField
        val ENTER_CONFIRM_LABEL = LiveScreenSlot(7)

        @JvmField
        val DISMISS_LABEL = LiveScreenSlot(8)

        @JvmField
        val LOGOUT_CONTENT = LiveScreenSlot(9)

        @JvmField
        val CANCEL_DIALOG_LABEL = LiveScreenSlot(10)
    }
}
