/*
 * Wraps a batch of per-stream EPG rows; the list defaults to empty.
 */
package software.brareza.vxplay.data.model

data class ZenteVelLiveEpgBatchResponse(
    val items: List<ZenteVelLiveEpgBatchItem> = emptyList(),
)
