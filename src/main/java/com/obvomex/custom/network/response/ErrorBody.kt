/*
 * An error's message, null when absent.
 */
package com.obvomex.custom.network.response

data class ErrorBody(val message: String? = null)
