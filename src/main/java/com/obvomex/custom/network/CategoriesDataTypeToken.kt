/*
 * Gson type token capturing List<TagItem> for generic list deserialization.
 */
package com.obvomex.custom.network

import com.google.gson.reflect.TypeToken
import pagelist.compose.TagItem

internal class CategoriesDataTypeToken : TypeToken<List<TagItem>>()
