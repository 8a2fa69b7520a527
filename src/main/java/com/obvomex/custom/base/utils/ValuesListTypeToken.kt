/*
 * Gson type token capturing ArrayList<Values> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Values
import com.google.gson.reflect.TypeToken

internal class ValuesListTypeToken : TypeToken<ArrayList<Values>>()
