/*
 * Language entry whose mutable isChecked flag starts false.
 */
package com.obvomex.custom.network.models

data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String,
    val systemCode: String,
    var isChecked: Boolean = false
)
