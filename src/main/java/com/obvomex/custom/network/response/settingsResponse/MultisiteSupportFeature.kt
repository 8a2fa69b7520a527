/*
 * Holds an integer status together with an optional MultiListData payload.
 */
package com.obvomex.custom.network.response.settingsResponse

/**
 * Data is nullable whatever the status, so callers must null-check it.
 */
data class MultisiteSupportFeature(
    val data: MultiListData?,
    val status: Int
)
