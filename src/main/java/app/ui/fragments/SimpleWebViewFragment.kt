/*
 * Shows a page in a web view under a fixed heading, taking the page address from the "url"
 * argument. When the view is created, it adds an http scheme to an address without a network
 * scheme. It then loads the page only if the network is available, and otherwise shows a timeout
 * image.
 */
package app.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.os.Bundle
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import util.AppLog
import app.network.ApiClient
import app.data.repository.SplashRepository
import app.viewmodel.AppearanceViewModel
import app.ui.base.BaseFragment
import app.databinding.FragmentSimpleWebViewBinding

class SimpleWebViewFragment : BaseFragment<AppearanceViewModel, FragmentSimpleWebViewBinding, SplashRepository>() {

    /**
     * Assigned from the binding in onViewCreated, and reading it before that throws.
     */
    lateinit var webViewCus: AMSSimpleWebView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val args = arguments
            webViewCus = binding.simpleWebview
            webViewCus.setTitleHeading("Terms & Conditions")
            try {
                var pageUrlLan = args!!.getString("url")
                // to get scheme or protocol
                if (!pageUrlLan.isNullOrEmpty() && !URLUtil.isNetworkUrl(pageUrlLan)) {
                    pageUrlLan = "http://$pageUrlLan"
                }
                if (AppLog.isNetworkAvailable(requireContext())) {
                    if (!pageUrlLan.isNullOrEmpty()) {
                        webViewCus.url = pageUrlLan
                        webViewCus.progressBar!!.visibility = View.VISIBLE
                        webViewCus.webView!!.loadUrl(pageUrlLan)
                    }
                } else {
                    // With no network the page is not loaded and only the timeout image is shown.
                    binding.imgTimeout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Errors, including a missing arguments bundle, are only printed, which leaves the
                // heading shown with no page loaded.
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSimpleWebViewBinding.inflate(inflater,container,false)

    override fun createRepository(): SplashRepository {
        val api = ApiClient.createService()
        return SplashRepository(api, null,null)
    }

    override fun getViewModelClass() = AppearanceViewModel::class.java
}
