package com.obvomex.custom.network.models

import com.obvomex.custom.network.response.Values

/** The filter values a posts answer carries: its categories, its tags and every attribute. */
class ValueListFilter {
    /**
     * All three lists start empty rather than null.
     */
    var categoriesList: ArrayList<Values> = ArrayList()
    var tagList: ArrayList<Values> = ArrayList()
    var attributeList: ArrayList<AttributeValues> = ArrayList()
}
