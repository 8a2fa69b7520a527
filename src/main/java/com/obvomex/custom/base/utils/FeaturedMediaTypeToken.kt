/*
 * Gson type token for deserializing JSON into a FeaturedMedia object.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.FeaturedMedia
import com.google.gson.reflect.TypeToken

internal class FeaturedMediaTypeToken : TypeToken<FeaturedMedia>()
