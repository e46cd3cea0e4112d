/*
 * Models one catalog entry as read from JSON with Gson, holding its id, type, titles, images,
 * category links, viewer and meta objects. It also carries archive and ordering fields whose JSON
 * keys come under several spellings.
 */
package software.brareza.vxplay.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each annotated field is filled from its main JSON key or any listed alternate, and if a payload
 * has more than one, Gson keeps the last one read. Archive support arrives as a Boolean or an Int
 * flag, and its length as a duration or as catch-up days; these are kept in separate fields and
 * not merged here. A missing sortOrder gives 0.
 */
data class ZenteVelCatalogItem(
    val id: Int,
    val type: String,
    val contentKind: String? = null,
    val title: String,
    val poster: String? = null,
    val backdrop: String? = null,
    val primaryCategoryId: Int? = null,
    val categoryIds: List<Int> = emptyList(),
    val categoryNames: List<String> = emptyList(),
    val addedAt: String? = null,
    val viewer: ZenteVelViewerState? = null,
    val meta: ZenteVelCatalogMeta? = null,
    @SerializedName(
        value = "tvArchiveEnabled",
        alternate = ["tv_archive_enabled", "archiveEnabled", "archive_enabled", "catchupEnabled", "catchup_enabled"]
    )
    val tvArchiveEnabled: Boolean? = null,
    @SerializedName(
        value = "tv_archive",
        alternate = ["has_archive", "archive", "catchup"]
    )
    val tvArchiveFlag: Int? = null,
    @SerializedName(
        value = "tvArchiveDuration",
        alternate = ["tv_archive_duration"]
    )
    val tvArchiveDuration: Int? = null,
    @SerializedName(
        value = "catchupDays",
        alternate = ["catchup_days", "timeshiftDays", "timeshift_days"]
    )
    val catchupDays: Int? = null,
    @SerializedName(
        value = "sort_order",
        alternate = ["sortOrder", "displayOrder", "position"]
    )
    val sortOrder: Int = 0
)
