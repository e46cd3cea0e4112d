/*
 * Packs two unrelated callbacks behind one two-argument function, chosen by kind through the two
 * public constructors. Kind 0 treats the arguments as a catalog item and its index, records the
 * selection through PlaybackUtils and then opens the item. Kind 1 treats them as a composer and
 * change flags and draws an "Audio track" heading over one row per track. Each constructor fills
 * only the fields its kind reads, and invoke reads those fields with !!, so which fields are
 * non-null depends on kind.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/**
 * Kind 0 handles a click on a catalog item; kind 1 draws the audio track list.
 */
class TrackSelectionLambda private constructor(
    val kind: Int,
    val viewModel: MainViewModel?,
    val selectedId: String?,
    val secondaryId: String?,
    val tracks: List<AudioTrackOption>?,
    val selectedIndex: Int,
    val onSelect: ((AudioTrackOption) -> Unit)?,
) : Function2<Any?, Int, Unit> {
    /**
     * Kind 0 constructor: the view model and both ids are non-null here, which the !! reads in the
     * click branch rely on.
     */
    constructor(
        viewModel: MainViewModel,
        selectedId: String,
        secondaryId: String,
        selectedIndex: Int,
    ) : this(
        kind = 0,
        viewModel = viewModel,
        selectedId = selectedId,
        secondaryId = secondaryId,
        tracks = null,
        selectedIndex = selectedIndex,
        onSelect = null,
    )

    /**
     * Kind 1 constructor: the selected track's label is stored in selectedId and compared with
     * each track's label, and selectedIndex marks the focused row.
     */
    constructor(
        tracks: List<AudioTrackOption>,
        selectedLabel: String?,
        selectedIndex: Int,
        onSelect: (AudioTrackOption) -> Unit,
    ) : this(
        kind = 1,
        viewModel = null,
        selectedId = selectedLabel,
        secondaryId = null,
        tracks = tracks,
        selectedIndex = selectedIndex,
        onSelect = onSelect,
    )

    // Composable body; a compiled composable lambda takes the composer and the change flags.
    private val trackList: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                "Audio track",
                color = Color.White,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // A track counts as selected when its label matches and as focused when its position
            // matches, so tracks sharing a label all show as selected, and an index outside the
            // list focuses none.
            tracks!!.forEachIndexed { index, track ->
                val isSelected = track.label == selectedId
                val isFocused = selectedIndex == index
                PlaybackUtils.audioTrackRow(
                    label = track.label,
                    selected = isSelected,
                    focused = isFocused,
                    onClick = { onSelect!!(track) },
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?, changed: Int) {
        // Any kind other than 0 takes the composable branch, where arg must be a Composer.
        when (kind) {
            0 -> {
                // In kind 0 the second argument carries the clicked item's index, not change
                // flags.
                val item = arg as ZenteVelCatalogItem
                val index = changed
                // Passes selectedIndex plus 4 followed by the item's index; with selectedIndex 2
                // and an item at index 2, this passes 6 and 2.
                PlaybackUtils.recordSelection(
                    viewModel!!,
                    selectedId!!,
                    secondaryId!!,
                    ViewUtils.itemTitle(item),
                    selectedIndex + 4,
                    index,
                )
                // The item is opened only after the selection has been recorded.
                ViewerPlayHelpers.openCatalogItem(viewModel, item)
            }
            else -> {
                (trackList as (Composer, Int) -> Unit).invoke(arg as Composer, changed)
            }
        }
    }
}
