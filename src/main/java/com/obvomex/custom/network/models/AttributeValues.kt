/*
 * Holds an attribute's id, icon name and label, and two lists of Values that start empty.
 */
package com.obvomex.custom.network.models

import com.obvomex.custom.network.response.Values

class AttributeValues {
    var aId: String? = null
    var aIconName: String? = null
    var aLabel: String? = null
    var attributeList: ArrayList<Values> = ArrayList()
    var selectedAttributeList: ArrayList<Values> = ArrayList()
}
