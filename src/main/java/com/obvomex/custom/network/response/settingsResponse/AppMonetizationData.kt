package com.obvomex.custom.network.response.settingsResponse

/** One ad placement of the app's settings. */
data class AppMonetizationData(
    val adStatus: String? = null,
    val type: String? = null,
    val androidAdUnitId: String? = null,
    val ad_position: Int? = null,
)
