package com.obvomex.custom

import app.util.AppConstants
import io.sentry.IScope
import io.sentry.ScopeCallback

/** Tags the crash reports with the device's language. */
class AppLanguageScopeCallback : ScopeCallback {
    override fun run(scope: IScope) {
        // The language is read each time run is called, not when the callback is created.
        scope.setTag("app_language", AppConstants.appLanguage)
    }
}
