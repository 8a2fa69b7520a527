/*
 * A session token nested in authSession; the defaults give non-null objects at both levels.
 */
package com.obvomex.custom.network.response

data class MasterTokenResponse(val authSession: AuthSession = AuthSession())

data class AuthSession(val token: String = "")
