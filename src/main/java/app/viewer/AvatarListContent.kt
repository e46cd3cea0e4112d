/*
 * Lays out the avatar section: a header, an optional horizontal row of presets, then a
 * fixed-height grid of items. The row and the grid use separate lists and separate selection
 * states, so they share a selection only if the caller passes the same state to both.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import software.brareza.vxplay.data.model.ZenteVelAvatarPreset

class AvatarListContent(
    val presets: List<ZenteVelAvatarPreset>,
    val selectedId: MutableState<String>,
    val compact: Boolean,
    val screenWidth: Int,
    val items: List<ZenteVelAvatarPreset>,
    val selectedState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            ActionSectionHeader("Avatar")

            // With no presets the row is left out entirely, and the grid follows straight after
            // the header.
            if (presets.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AvatarPresetRowContent(presets, compact, selectedId).invoke(this)
                }
            }

            // Compact always gets 6 columns; otherwise the width decides, e.g. screenWidth 360
            // gives 3 and 400 gives 4.
            val columns = when {
                compact -> 6
                screenWidth < 380 -> 3
                else -> 4
            }
            // gridWidth sets the grid's fixed height below, and gridHeight is passed as each
            // item's corner radius.
            val gridWidth = if (compact) 248.dp else 320.dp
            val gridHeight = if (compact) 72f else if (screenWidth < 380) 52f else 60f

            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                modifier = Modifier.fillMaxWidth().height(gridWidth),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = true
            ) {
                // No key is given, so grid items are identified by their position.
                items(count = this@AvatarListContent.items.size) { index ->
                    AvatarPresetItem(this@AvatarListContent.items, compact, selectedState, gridHeight).invoke(this, index)
                }
            }
        }
    }
}
