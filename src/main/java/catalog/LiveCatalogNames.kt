package catalog

import common.isLive
import software.brareza.vxplay.data.model.ZenteVelCatalogItem

/** Channels have a guide: live channels and radio, not titles. */
fun supportsEpg(item: ZenteVelCatalogItem): Boolean = item.isLive
