/*
 * Gson type token capturing ArrayList<Content> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Content
import com.google.gson.reflect.TypeToken

internal class ContentListTypeToken : TypeToken<ArrayList<Content>>()
