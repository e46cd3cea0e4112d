package software.brareza.vxplay.data.model

/**
 * The entries list defaults to empty, so a stream with no guide data still builds a response and
 * callers never see a null list.
 */
data class ZenteVelLiveEpgResponse(
    val stream: ZenteVelLiveEpgStream,
    val entries: List<ZenteVelLiveEpgEntry> = emptyList()
)
