/*
 * Gson type token capturing ArrayList<Categories> for generic list deserialization.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Categories
import com.google.gson.reflect.TypeToken

internal class CategoriesListTypeToken : TypeToken<ArrayList<Categories>>()
