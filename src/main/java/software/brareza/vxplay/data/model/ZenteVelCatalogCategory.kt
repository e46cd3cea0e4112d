package software.brareza.vxplay.data.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotation on sortOrder takes the value from "sort_order" or any of three alternate
 * keys; when none of them is present, sortOrder stays 0.
 */
data class ZenteVelCatalogCategory(
    val id: Int,
    val name: String,
    val type: String,
    val icon: String? = null,
    val providerLogo: String? = null,
    val parentId: Int? = null,
    val hasChildren: Boolean = false,
    val childrenCount: Int = 0,
    val isProvider: Boolean = false,
    val contentCount: Int = 0,
    @field:SerializedName(value = "sort_order", alternate = ["sortOrder", "displayOrder", "position"])
    val sortOrder: Int = 0
)
