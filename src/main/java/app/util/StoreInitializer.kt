package app.util

import app.network.AppSession

/** Starts a new app session in place of the current one. */
object StoreInitializer {
    fun initialize() = AppSession.init()
}
