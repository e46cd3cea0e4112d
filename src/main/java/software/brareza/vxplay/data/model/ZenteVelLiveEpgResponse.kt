package software.brareza.vxplay.data.model

/**
 * The entries list defaults to empty, so a stream with no guide data still builds a response and
 * callers never see a null list: with a default for every field, Gson builds it through the
 * no-argument constructor, which applies the defaults.
 */
data class ZenteVelLiveEpgResponse(
    val stream: ZenteVelLiveEpgStream = ZenteVelLiveEpgStream(0, ""),
    val entries: List<ZenteVelLiveEpgEntry> = emptyList()
)
