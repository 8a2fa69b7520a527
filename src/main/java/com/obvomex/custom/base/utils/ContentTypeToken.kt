/*
 * Gson type token for deserializing JSON into a single Content.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.Content
import com.google.gson.reflect.TypeToken

internal class ContentTypeToken : TypeToken<Content>()
