package com.obvomex.custom.network.response

/** A page of the account's apps, and how many there are in all. */
data class AllAppsResponse(val data: List<UserApp>? = null, val total: Int? = null)

/** One of the account's apps, with the credentials the app starts on. */
data class UserApp(val app_id: String? = null, val app_name: String? = null, val client_id: String? = null,
                   val client_secret: String? = null)

/**
 * message is null when the answer has none.
 */
data class LogOutResponse(val message: String? = null)
