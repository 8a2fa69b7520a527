/*
 * Gson type token for deserializing JSON into an AuthorData object.
 */
package com.obvomex.custom.base.utils

import com.obvomex.custom.network.response.AuthorData
import com.google.gson.reflect.TypeToken

internal class AuthorDataTypeToken : TypeToken<AuthorData>()
