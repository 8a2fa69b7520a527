/*
 * Category, tag, value and attribute shapes. Most fields are nullable, but an Attributes always
 * has an id string and a values list, both empty by default.
 */
package com.obvomex.custom.network.response

data class Categories(val id: String? = null, val name: String? = null, val slug: String? = null,
                      val parent: String? = null, val image: String? = null)

data class Tags(val id: String? = null, val name: String? = null, val slug: String? = null)

/**
 * Entries of tagsList may themselves be null.
 */
data class TagsResponse(val tagsList: List<Tags?>? = null)

data class Values(val id: String? = null, val name: String? = null)

data class Attributes(val id: String = "", val label: String? = null, val icon_name: String? = null,
                      val values: ArrayList<Values> = ArrayList())

data class AttributesData(val id: String? = null, val values: List<String>? = null)
