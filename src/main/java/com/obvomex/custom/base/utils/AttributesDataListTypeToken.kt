/*
 * Gson type token capturing ArrayList<AttributesData> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.AttributesData
import com.google.gson.reflect.TypeToken

internal class AttributesDataListTypeToken : TypeToken<ArrayList<AttributesData>>()
