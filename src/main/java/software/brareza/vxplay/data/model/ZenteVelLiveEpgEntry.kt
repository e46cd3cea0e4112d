/*
 * One programme entry: title, start and end text and live flag are required; numeric times,
 * description, progress and replay are optional.
 */
package software.brareza.vxplay.data.model

import com.google.gson.annotations.SerializedName

data class ZenteVelLiveEpgEntry(
    val title: String,
    val start: String,
    val end: String,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val isLive: Boolean,
    val description: String? = null,
    val progressPercent: Int? = null,
    @SerializedName(value = "hasReplay", alternate = ["has_replay", "archiveAvailable", "archive_available", "catchupAvailable", "catchup_available"])
    val hasReplay: Boolean? = null,
)
