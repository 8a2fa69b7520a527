/*
 * Gson type token capturing ArrayList<Tags> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Tags
import com.google.gson.reflect.TypeToken

internal class TagsListTypeToken : TypeToken<ArrayList<Tags>>()
