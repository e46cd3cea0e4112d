/*
 * Only personId, name and roleType are required; the other fields default to null, and sortOrder
 * defaults to 0.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCastPerson(
    val personId: Int,
    val name: String,
    val roleType: String,
    val department: String? = null,
    val characterName: String? = null,
    val photoUrl: String? = null,
    val sortOrder: Int = 0
)
