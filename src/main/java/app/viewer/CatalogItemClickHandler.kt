/*
 * Handles clicks on catalog row items: it records each selection with its section and position,
 * then either starts playback or opens the item.
 */
package app.viewer

import app.icons.VpnKeyIcons
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

class CatalogItemClickHandler(
    private val viewModel: MainViewModel,
    private val sectionTitle: String,
    private val section: CatalogSection,
) : Function2<ZenteVelCatalogItem, Int, Unit> {
    override fun invoke(
        item: ZenteVelCatalogItem,
        position: Int,
    ) {
        val sectionKey = section.key
        // The sectionTitle field is what CatalogRowContent passes as its sectionKey; the constant
        // 3 and the position are forwarded unchanged.
        PlaybackUtils.recordItemSelection(viewModel, sectionTitle, sectionKey, catalogItemKey(item), 3, position)
        // Continue-watching entries may resume playback directly.
        if (section.title == "Continue watching") {
            // Only resumable items in that one section start playback; every other click, in any
            // section, opens the item.
            if (VpnKeyIcons.isResumable(item)) {
                ViewerPlayHelpers.playCatalogItem(viewModel, item)
            } else {
                ViewerPlayHelpers.openCatalogItem(viewModel, item)
            }
        } else {
            ViewerPlayHelpers.openCatalogItem(viewModel, item)
        }
    }
}
