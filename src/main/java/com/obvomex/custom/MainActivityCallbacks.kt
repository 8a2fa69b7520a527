package com.obvomex.custom

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.util.AppConstants
import io.sentry.IScope
import io.sentry.ScopeCallback
import theme.AmsGlobals

/**
 * MainActivity's callbacks: tags the crash reports with the client, and lays the root out inside the
 * system bars, keeping the status bar's height for the title bars.
 */
class MainActivityCallbacks : ScopeCallback, OnApplyWindowInsetsListener {
    override fun run(scope: IScope) {
        scope.setTag("client_id", AppConstants.clientId)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Kept for the title bars, which size their own status area from it.
        AmsGlobals.statusBarHeight = bars.top.toFloat()
        // Top padding stays 0 so content draws under the status bar. Left, right and bottom keep
        // clear of the system bars.
        v.setPadding(bars.left, 0, bars.right, bars.bottom)
        // Returned unconsumed so the child views still see the insets.
        return insets
    }
}
