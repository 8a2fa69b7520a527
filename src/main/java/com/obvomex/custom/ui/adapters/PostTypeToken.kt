/*
 * Captures GetAllPostResponse as a generic type that Gson can parse into.
 */
package com.obvomex.custom.ui.adapters

import com.obvomex.custom.network.response.GetAllPostResponse
import com.google.gson.reflect.TypeToken

class PostTypeToken : TypeToken<GetAllPostResponse>()
