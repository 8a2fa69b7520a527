package com.obvomex.custom.network.response

data class MasterTokenResponse(val authSession: AuthSession = AuthSession()) {
    val access_token: String get() = authSession.token
}

data class AuthSession(val token: String = "")
