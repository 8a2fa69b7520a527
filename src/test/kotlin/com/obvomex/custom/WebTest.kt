/*
 * Opens the home screen's side-menu "Website" entry in setUp and drives its browser through
 * Robolectric's WebView shadow. The shadow fetches no pages, so two helpers do the engine's work.
 * follow hands a link tap to the app's WebViewClient. loaded records the last requested URL in the
 * shadow's history and reports the page finished. The tests then read what the app's clients did:
 * the URLs loaded, the intents started, the dialogs and the views shown.
 */
package com.obvomex.custom

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.PermissionRequest
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.TextView
import app.ui.fragments.WebViewFragment
import com.obvomex.custom.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The side menu's "Website" in the in-app browser; the test plays the page engine's part. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    private lateinit var home: HomeActivity
    private lateinit var web: WebViewFragment
    private val site get() = System.getProperty("ams.baseUrl")!!.removeSuffix("api/").replace("http:", "https:")

    @Before
    fun setUp() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        home = ApiStandIn.follow(ApiStandIn.launch(), HomeActivity::class.java)
        ApiStandIn.openFromSideMenu(home, "Website")
        web = home.supportFragmentManager.fragments.last() as WebViewFragment
    }

    /**
     * web.webView is a view that holds the title texts, the timeout image and this platform
     * WebView.
     */
    private val browser get() = web.webView.webView!!

    /** A tap on a link of the page to [url]. */
    private fun follow(url: String) = shadowOf(browser).webViewClient.shouldOverrideUrlLoading(browser, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    /** The engine has loaded the page the browser last asked for. */
    private fun loaded() {
        // Each page the test reports as shown gets one history entry, which the shadow's back
        // handling and originalUrl read.
        shadowOf(browser).pushEntryToHistory(shadowOf(browser).lastLoadedUrl)
        // The app reacts here to a finished page: it fills the title and checks the network.
        shadowOf(browser).webViewClient.onPageFinished(browser, shadowOf(browser).lastLoadedUrl)
        // Runs whatever the app posted while handling the finished page.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theSiteShowsItsTitleAndBackGoesThroughItsPagesBeforeItAsksToLeave() {
        // The fragment opens the site by itself; loaded then marks that first page done.
        assertEquals(site, shadowOf(browser).lastLoadedUrl)
        loaded()
        // The settings' web-view options title the site, and the host stands below.
        assertEquals("Demo Site", web.webView.findViewById<TextView>(R.id.web_title_heading).text.toString())
        assertEquals(Uri.parse(site).host, web.webView.findViewById<TextView>(R.id.web_title_host).text.toString())

        // A tapped link on the site loads in the same browser, so history holds two pages after
        // the next loaded.
        follow(site + "second")
        assertEquals(site + "second", shadowOf(browser).lastLoadedUrl)
        loaded()
        // With a page to go back to, back steps the browser to the site and shows no exit dialog
        // yet.
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(site, browser.originalUrl)
        assertNull(home.supportFragmentManager.findFragmentByTag("exit"))
        // Now no page is left behind the site, so back shows the exit dialog tagged "exit" once
        // the looper runs.
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(home.supportFragmentManager.findFragmentByTag("exit"))
    }

    @Test
    fun aFileThePageAsksForIsPickedInAnotherAppAndHandedToThePage() {
        shadowOf(home.application).grantPermissions(android.Manifest.permission.CAMERA)
        var picked: Array<Uri?>? = null
        // A chooser opened again answers the one before it once, with nothing.
        val earlier = mutableListOf<Array<Uri?>?>()
        shadowOf(browser).webChromeClient!!.onShowFileChooser(browser, { earlier += it }, null)
        shadowOf(browser).webChromeClient!!.onShowFileChooser(browser, { picked = it }, null)
        assertEquals(listOf<Array<Uri?>?>(null), earlier)
        // The chooser is started for a result on the home activity. The data of the returned
        // intent is the picked file, and the second callback gets it as a one-element array.
        val chooser = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(home).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/photo.jpg")))
        assertEquals(listOf(Uri.parse("content://files/photo.jpg")), picked!!.toList())
    }

    @Test
    fun aPhoneLinkGoesToTheDialler() {
        loaded()
        // The app takes tel: links itself: it starts ACTION_DIAL with the same URI, and
        // lastLoadedUrl remains the site's.
        follow("tel:+15550100")
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15550100", dial.dataString)
        assertFalse(shadowOf(browser).lastLoadedUrl.startsWith("tel:"))
    }

    @Test
    fun thePageGetsTheCameraOnlyWhenTheUserAllowsItAndAnOfflineLoadShowsTheOfflineImage() {
        val granted = mutableListOf<String>()
        // Asks for video capture on behalf of the site's origin; grant records whatever the app
        // hands over.
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse(site)
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() {}
        }
        shadowOf(browser).webChromeClient!!.onPermissionRequest(request)
        // Nothing is granted until the user answers the dialog the app shows.
        assertEquals(emptyList<String>(), granted)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)

        // With no active network, the next finished load hides the browser and shows the timeout
        // image in its place.
        shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        loaded()
        assertEquals(View.GONE, browser.visibility)
        assertEquals(View.VISIBLE, web.webView.findViewById<View>(R.id.img_timeout).visibility)
    }
}
