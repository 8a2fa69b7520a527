/*
 * Captures TagsResponse as a generic type that Gson can parse into.
 */
package com.obvomex.custom.ui.adapters

import com.obvomex.custom.network.response.TagsResponse
import com.google.gson.reflect.TypeToken

class TagsTypeToken : TypeToken<TagsResponse>()
