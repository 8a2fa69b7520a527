/*
 * Gson type token capturing ArrayList<Value> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Value
import com.google.gson.reflect.TypeToken

internal class ValueListTypeToken : TypeToken<ArrayList<Value>>()
