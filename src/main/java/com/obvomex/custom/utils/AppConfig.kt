package com.obvomex.custom.utils

/** The colour models of config.AppConfig under the names the forgot-password screen uses. */
object AppConfig {
    /**
     * Both pass straight on to config.AppConfig.
     */
    fun toColorBrush(appData: model.AmsColorModel) = config.AppConfig.fromAppData(appData)

    fun defaultColorBrush(hex: String, opacity: String) = config.AppConfig.fromHex(hex, opacity)
}
