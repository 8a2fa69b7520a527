/*
 * Handles a pull-to-refresh for a category list. It always logs, but does more only when
 * showRefresh is set: it raises the shared loading flag and checks the active network for Wi-Fi or
 * cellular. With such a network it rebinds the state and asks the page listener to refresh.
 * Otherwise it falls back on the current items, then lowers the flag.
 */
package app.tagcategory.compose

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import pagelist.compose.TagItem
import s0.i1_2
import util.AppConfig

class CategoryNetworkRefresh(
    private val state: AMSCategoryValue,
    private val view: AMSCategoryComposeView,
    private val items: List<TagItem>,
    private val loading: i1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        AppConfig.log("Base Library", "refresh")
        if (state.showRefresh) {
            loading.value = true
            val connectivityManager =
                view.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val connectivity = connectivityManager.activeNetwork
            val capabilities = connectivity?.let { connectivityManager.getNetworkCapabilities(it) }
            // A null active network or null capabilities gives false, and transports other than
            // Wi-Fi and cellular also count as no network.
            val networkAvailable =
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || capabilities?.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) == true
            if (networkAvailable) {
                view.bindState(state)
                view.pageListener?.onRefresh()
            } else {
                // Offline with, say, 3 items, onRefresh still runs without a rebind; with 0 items
                // the loaded content is shown instead.
                if (items.size > 0) {
                    view.pageListener?.onRefresh()
                } else {
                    view.showLoadedContent()
                }
            }
            loading.value = false
        }
    }
}
