package app.store

import app.network.AppSession

/** Makes sure the app's session store exists. */
object StoreInitializer {
    fun init() {
        // The instance is dropped; only the call matters, as it is what makes the store exist.
        AppSession.SessionHolder.getInstance()
    }
}
