/*
 * Pull-to-refresh callback: sets the shared refreshing flag, shows the view's loader, asks its
 * listener to refresh, then clears the flag.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.compose.runtime.MutableState
import config.AppConfig

class RefreshAction(
        private val view: AMSTagComposeView,
        private val isRefreshing: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        AppConfig.log("Base Library", "refresh")
        isRefreshing.value = true
        view.showLoader(false)
        view.listener?.onRefresh()
        isRefreshing.value = false
    }
}
