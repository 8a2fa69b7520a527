/*
 * Two nullable string lists that stay null until assigned.
 */
package com.obvomex.custom.network.models

class FilterModel {
    var filterCategoryPostHashList: ArrayList<String>? = null
    var filterTagPostHashList: ArrayList<String>? = null
}
