/*
 * Holds the update check panel's state: whether a check ran, whether one is loading, an optional
 * error and the response.
 */
package app.viewer

import software.brareza.vxplay.data.model.ZenteVelUpdateCheckResponse

data class UpdatePanelState(
    val checked: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
    val payload: ZenteVelUpdateCheckResponse? = null,
)
