/*
 * Small answers around login. Every field has a default, so each class can be built with no
 * arguments.
 */
package com.obvomex.custom.network.models.login

data class LoginData(val token_type: String = "", val access_token: String = "", val message: String? = null)

data class VerifyUserData(val message: String? = null, val exists: Boolean? = null)

data class ForgotPasswordData(val message: String? = null)

data class LogoutData(val message: String? = null)
