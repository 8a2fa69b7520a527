package melretec

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.webview.AMSWebView

/** A pull to refresh: case 2 is the in-app browser, which loads its page again. */
class SwipeRefreshListener(private val target: Any, private val case: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Any other case or target leaves the refresh untouched here.
        if (case == 2 && target is AMSWebView) {
            // The spinner stops at once, not when the page finishes loading.
            target.swipeRefresh?.isRefreshing = false
            target.loadUrlIfOnline(target.getWebViewCurrentUrl())
        }
    }
}
