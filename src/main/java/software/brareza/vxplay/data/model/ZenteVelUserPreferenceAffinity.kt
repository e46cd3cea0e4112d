/*
 * Holds three string-keyed maps of untyped, nullable values, each empty by default.
 */
package software.brareza.vxplay.data.model

data class ZenteVelUserPreferenceAffinity(
    val genres: Map<String, Any?> = emptyMap(),
    val actors: Map<String, Any?> = emptyMap(),
    val categories: Map<String, Any?> = emptyMap(),
)
