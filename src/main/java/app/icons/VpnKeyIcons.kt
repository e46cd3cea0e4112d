package app.icons

import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** The item checks that R8 put beside the app's icons. */
object VpnKeyIcons {
    /** Playback can go on where it stopped: some of the item was watched, and not to the end. */
    fun isResumable(item: ZenteVelCatalogItem): Boolean {
        val viewer = item.viewer ?: return false
        // A missing watched duration counts as zero, so that item is not resumable.
        return !viewer.completed && (viewer.watchedDuration ?: 0) > 0
    }
}
