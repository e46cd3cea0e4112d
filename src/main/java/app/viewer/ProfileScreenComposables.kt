/*
 * Turns fixed pieces of the profile and login screens into reusable composable objects. Each
 * instance holds only an index, and invoking it draws the icon, text or small layout chosen by
 * that index. The companion creates one shared instance for each index from 0 to 12, and callers
 * use those named instances instead of building the UI inline. None of the pieces takes a modifier
 * or any data, so the caller's layout decides size and placement.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Any index outside 0–11 falls to the else branch and renders "Kids".
 */
internal class ProfileScreenComposables(
    private val index: Int,
) {
    /**
     * The content is emitted straight into the caller's composition, with no outer container
     * except in branches 0 and 9.
     */
    @Composable
    operator fun invoke() {
        when (index) {
            // The back icon has a null content description, so the "Back" text next to it is its
            // only label. The two are spaced 8 dp apart and centered vertically.
            0 ->
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = backIcon,
                        contentDescription = null,
                        tint = Color.White,
                    )
                    Text(
                        text = "Back",
                        color = Color.White,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }

            1 ->
                Icon(
                    imageVector = playIcon,
                    contentDescription = "Play",
                    tint = Color.White,
                )

            // Delete has its own tint, while every other icon here is white.
            2 ->
                Icon(
                    imageVector = deleteIcon,
                    contentDescription = "Delete",
                    tint = Color(0xFFFF9AA4),
                )

            // Search is plain text at 60% white alpha, not an icon.
            3 ->
                Text(
                    text = "Search",
                    color = Color.White.copy(alpha = 0.6f),
                )

            // The access code and login headings (4 and 6) use the same white semibold
            // headlineSmall style with 0.25 sp letter spacing.
            4 ->
                Text(
                    text = "Access code",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.headlineSmall.copy(letterSpacing = 0.25.sp),
                )

            // Labels 5, 7, 8, 10 and 11 and the else case set no color or style, so they take the
            // text style and content color from wherever they are placed.
            5 ->
                Text(
                    text = "Code",
                )

            6 ->
                Text(
                    text = "Login",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.headlineSmall.copy(letterSpacing = 0.25.sp),
                )

            7 ->
                Text(
                    text = "Username",
                )

            8 ->
                Text(
                    text = "Password",
                )

            // The Box centers a 28 dp add icon inside whatever size the caller gives it.
            9 ->
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Add,
                        contentDescription = "Create profile",
                        modifier = Modifier.size(28.dp),
                        tint = Color.White,
                    )
                }

            10 ->
                Text(
                    text = "Profile name",
                )

            11 ->
                Text(
                    text = "Standard",
                )

            else ->
                Text(
                    text = "Kids",
                )
        }
    }

    companion object {
        @JvmField internal val backButton = ProfileScreenComposables(0)

        @JvmField internal val playButton = ProfileScreenComposables(1)

        @JvmField internal val deleteButton = ProfileScreenComposables(2)

        @JvmField internal val searchButton = ProfileScreenComposables(3)

        @JvmField internal val accessCodeLabel = ProfileScreenComposables(4)

        @JvmField internal val codeLabel = ProfileScreenComposables(5)

        @JvmField internal val loginButton = ProfileScreenComposables(6)

        @JvmField internal val usernameLabel = ProfileScreenComposables(7)

        @JvmField internal val passwordLabel = ProfileScreenComposables(8)

        @JvmField internal val createProfileButton = ProfileScreenComposables(9)

        @JvmField internal val profileNameLabel = ProfileScreenComposables(10)

        @JvmField internal val standardLabel = ProfileScreenComposables(11)

        /**
         * No branch matches 12, so kidsLabel renders through else.
         */
        @JvmField internal val kidsLabel = ProfileScreenComposables(12)
    }
}
