package com.obvomex.custom.network.response

import com.obvomex.custom.network.response.settingsResponse.SettingsResponse

/** The latest settings timestamp, with the settings and features it stands for. */
data class InitApiResponse(
    val _id: String? = null,
    val init_updated_at: String? = null,
    val settings: SettingsResponse = SettingsResponse(),
    val features: Any? = null,
)
