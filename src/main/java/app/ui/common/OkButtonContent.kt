/*
 * Button row content that shows only a fixed OK label.
 */
package app.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val OkButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "OK",
    )
}
