/*
 * Gson-mapped paging and search fields, where each field is nullable and defaults to null, and
 * "search_field" maps to search.
 */
package com.obvomex.custom.network.models

import com.google.gson.annotations.SerializedName

data class AllAppsModel(
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null,
    @SerializedName("search_field")
    val search: String? = null,
    @SerializedName("product")
    val product: String? = null,
)
