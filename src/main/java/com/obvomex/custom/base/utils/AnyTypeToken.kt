/*
 * Gson type token for deserializing JSON into an untyped Any.
 */
package com.obvomex.custom.base.utils

import com.google.gson.reflect.TypeToken

class AnyTypeToken : TypeToken<Any>()
