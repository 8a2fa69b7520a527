/*
 * Gson type token capturing an ArrayList of untyped elements.
 */
package com.obvomex.custom.network

import com.google.gson.reflect.TypeToken

internal class AddCartProductTypeToken : TypeToken<ArrayList<Any>>()
