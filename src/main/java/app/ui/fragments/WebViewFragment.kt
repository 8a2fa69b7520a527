package app.ui.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.network.AppSession
import app.ui.base.BaseFragment
import app.viewmodel.AppearanceViewModel
import callbacks.ActivityResultHandler
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.webview.AMSWebView
import com.obvomex.custom.R
import com.obvomex.custom.base.BaseActivity
import com.obvomex.custom.ui.activities.HomeActivity
import models.AmsWebConfig
import weblisteners.AmsWebNavigationListener

/**
 * A site ("url") in the in-app browser (AMSWebView), as the settings' web-view options show it. Back
 * goes through the page's history before it leaves the screen; a link the page opens in a new window
 * opens another such screen; other apps' links and a file chooser go through the activity, and the
 * files picked come back to the page. A signed-in user is signed in on the site too.
 */
class WebViewFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), AmsWebNavigationListener {
    lateinit var webView: AMSWebView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_web_view, container, false)
        webView = root.findViewById(R.id.web_view)
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        val settings = AppSession.getInstance().getSettings(requireContext())
        webView.amsWebListener = this
        // Without settings, or without their web-view part, the default AmsWebConfig is used.
        webView.setConfig(settings?.web_view_settings ?: AmsWebConfig())
        webView.setLeftButton(listLeftButton())
        // Only a stored true flag signs the user in on the site; otherwise the page loads without
        // the cookie.
        if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
            webView.setWordPress(true)
            // These are set ahead of loadUrl. A missing app id or token gives an empty string, not
            // null.
            webView.cookieName = settings?.app_id.orEmpty()
            webView.cookieValue = AppSession.getLoginData(requireContext())?.access_token.orEmpty()
        }
        // A missing "url" argument loads an empty address.
        webView.loadUrl(arguments?.getString("url").orEmpty())
        // Bound to the view's lifecycle, so the callback is removed with the view and never acts
        // on an old webView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back uses the page history first. Once the history is empty, Back goes to
                // BackPressCallback.
                if (webView.webView?.canGoBack() == true) webView.goBackOrReload()
                else BackPressCallback(arguments, this@WebViewFragment).handleOnBackPressed()
            }
        })
        (activity as? BaseActivity)?.activityResultHandler = ActivityResultHandler { requestCode, resultCode, data ->
            if (requestCode == FILE_CHOOSER) webView.webView?.handleActivityResult(data.takeIf { resultCode == Activity.RESULT_OK })
        }
    }

    override fun onTitleBarButtonClick(button: AMSTitleBar.TitleBarButtonType) = showTitleBarFragment(button, this)

    /**
     * Each new-window link adds another screen of this kind on top.
     */
    override fun onUrlChanged(url: String) = addFragment(WebViewFragment().apply { arguments = bundleOf("url" to url) })

    /** A video in full screen covers the bottom bar too. */
    override fun onEnterFullScreen() = (activity as? HomeActivity)?.showBottomBar(false) ?: Unit

    /**
     * If the host is not a HomeActivity, nothing happens.
     */
    override fun onExitFullScreen() = (activity as? HomeActivity)?.showBottomBar(true) ?: Unit

    /** The page has loaded, or the device is offline (the view shows that itself), or the keyboard has gone. */
    override fun onLoadFinished() = Unit

    override fun onOffline() = Unit

    override fun onKeyboardHidden() = Unit

    /** A file chooser is started for its result; any other link goes to the app that takes it. */
    override fun handleIntent(intent: Intent) {
        // The chooser carries the real request in EXTRA_INTENT; only an open-document request
        // counts as a file pick.
        val chosen = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)
        try {
            // Started on the activity, so the result reaches the BaseActivity handler set in
            // setupViews under FILE_CHOOSER.
            if (chosen?.action == Intent.ACTION_OPEN_DOCUMENT) requireActivity().startActivityForResult(intent, FILE_CHOOSER)
            else startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can take the intent, a short toast is shown in place of the exception.
            Toast.makeText(requireContext(), "Application not found in device", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Must differ from the activity's other request codes, or another result would be taken as
         * the file pick.
         */
        const val FILE_CHOOSER = 7001
    }
}
