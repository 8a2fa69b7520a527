package app.util

import app.network.AppSession

/** Creates the app session when there is none. */
object StoreInitializer {
    fun initialize() = AppSession.init()
}
