package com.obvomex.custom.network.response.settingsResponse

data class MultiListData(val multisite_connected_stores: List<Any>? = null)
