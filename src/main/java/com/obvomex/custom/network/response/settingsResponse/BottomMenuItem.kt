package com.obvomex.custom.network.response.settingsResponse

/** One item of the bottom bar or side menu: what it shows and the screen it opens. */
data class BottomMenuItem(
    val item_title: String? = null,
    val item_type: String? = null,
    val item_id: String? = null,
    val item_icon: String? = null,
    val item_position: Int = 0,
    val status: Int = 1,
    val children: List<BottomMenuItem>? = null,
)
