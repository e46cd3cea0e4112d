/*
 * Wraps a list of cast people, which is empty rather than null by default.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCastCollectionResponse(
    val items: List<ZenteVelCastPerson> = emptyList()
)
