/*
 * Draws a fixed-size rounded panel with a bold title above a lazily composed vertical list.
 * posterRowItems supplies the list rows and receives the items, click callback and image loader
 * unchanged.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PosterRowContent(
    title: String,
    items: List<Any>,
    onItemClick: (Any) -> Unit,
    imageLoader: Any?,
) {
    // The panel stays 420 by 520 dp whatever its content. After 20 dp of padding top and bottom,
    // the 420 dp list and 14 dp of spacing leave about 46 dp for the title.
    Surface(
        modifier = Modifier.size(420.dp, 520.dp),
        shape = RoundedCornerShape(18.dp),
        color = Color(0xFF120B20),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The title overrides only the size, weight and letter spacing of titleLarge and keeps
            // its other theme settings.
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.15.sp,
                ),
            )
            val rowModifier = Modifier.height(420.dp)
            // Only visible rows are composed. Content taller than 420 dp scrolls inside the list
            // instead of growing the panel.
            LazyColumn(
                modifier = rowModifier,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                posterRowItems(items, onItemClick, imageLoader)
            }
        }
    }
}
