package com.google.android.gms.internal.mlkit_common

import app.util.AppConstants
import io.sentry.IScope
import io.sentry.ScopeCallback

/** Tags the crash reports with the device's language. */
class a_2 : ScopeCallback {
    override fun run(scope: IScope) {
        scope.setTag("app_language", AppConstants.appLanguage)
    }
}
