/*
 * Holds paging counters for catalog pages; page defaults to 1 and all counts to 0.
 */
package software.brareza.vxplay.data.model

data class ZenteVelCatalogPagination(
    val page: Int = 1,
    val perPage: Int = 0,
    val totalPages: Int = 0,
    val totalItems: Int = 0
)
