/*
 * Holds an optional default language and three switches, each defaulting to true.
 */
package software.brareza.vxplay.data.model

data class ZenteVelAppPolicyGeneral(
    val defaultLanguage: String? = null,
    val autoplayNextEpisode: Boolean = true,
    val watchHistoryEnabled: Boolean = true,
    val checkUpdatesOnLaunch: Boolean = true,
)
