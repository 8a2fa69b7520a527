package com.obvomex.custom.network.response

data class AllAppsResponse(val data: List<Any>? = null, val total: Int? = null)

data class LogOutResponse(val message: String? = null)
