/*
 * EPG row for one stream: title, optional logo, and current and next entries.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLiveEpgBatchItem(
    val streamId: Int,
    val title: String,
    val logo: String? = null,
    val current: ZenteVelLiveEpgEntry? = null,
    val next: ZenteVelLiveEpgEntry? = null,
)
