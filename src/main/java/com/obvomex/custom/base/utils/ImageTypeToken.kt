/*
 * Gson type token for deserializing JSON into an Image object.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Image
import com.google.gson.reflect.TypeToken

internal class ImageTypeToken : TypeToken<Image>()
