/*
 * Pairs a season number with the count of episodes in that season.
 */
package software.brareza.vxplay.data.model

data class ZenteVelSeriesSeason(
    val seasonNum: Int,
    val episodeCount: Int
)
