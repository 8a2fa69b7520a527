/*
 * A RelativeLayout that inflates the chat layout, takes its WebView and progress bar, and sets the
 * WebView up for a JavaScript chat page. It then hands this view to a chrome client, a page client
 * and a global-layout listener. The view and its progress bar both start GONE, so other code has
 * to show them. The listener, keyboard flag, baseline bottom padding, file Uri and file-path
 * callback are kept here as state that callers read and replace through its accessors and public
 * fields. Detaching from the window destroys the WebView, so an instance is not usable after that.
 */
package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.obvomex.custom.R

import config.AppConfig

import webchat.ChatChromeClient
import webchat.ChatLayoutListener
import webchat.ChatListener
import webchat.ChatWebViewClient

class AMSChatWebView : RelativeLayout {
    private var chatListener: ChatListener? = null
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    private var keyboardShowing: Boolean = false
    private var paddingBottomWebview: Int = 0
    var fileUri: Uri? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var chatContext: Context?
    val chatMode = 1
    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the
     * findViewById calls below search this layout, which must supply the webviewchat and
     * progressBar ids.
     */
    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.fitsSystemWindows = true
        var inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        visibility = View.GONE
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        inflater.inflate(R.layout.activity_chat, this, true)
        webView = findViewById(R.id.webviewchat)
        this.chatContext = mContext

        progressBar = findViewById(R.id.progressBar)
        this.progressBar.visibility = View.GONE

        this.webView.settings.javaScriptEnabled = true
        this.webView.settings.domStorageEnabled = true
        this.webView.settings.allowFileAccess = true
        // Cache, form data and history are wiped on every construction, and LOAD_NO_CACHE makes
        // later page loads skip the cache as well.
        this.webView.clearCache(true)
        this.webView.clearFormData()
        this.webView.clearHistory()
        this.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.isHorizontalScrollBarEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.isVerticalScrollBarEnabled = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // The WebView's starting bottom padding is kept as a baseline that
        // get/setPaddingBottomWebview expose and let callers replace.
        paddingBottomWebview = this.webView.paddingBottom
        webView.webChromeClient = ChatChromeClient(this, mContext)
        webView.webViewClient = ChatWebViewClient(this)
        AppConfig.log("ChatLibrary", "Inside chat get Activity " +this.activity)
        paddingBottomWebview = this.webView.paddingBottom
        // The listener runs on every global layout pass of the WebView's view tree and is given
        // this view.
        this.webView.viewTreeObserver.addOnGlobalLayoutListener(ChatLayoutListener(this))
    }
    /**
     * Returning true declares this view a text editor to the input method framework, which then
     * asks onCreateInputConnection for a connection.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }
    /**
     * The keyboard is requested as plain single-line text with a Done action; BaseInputConnection
     * with fullEditor false gives a minimal connection with no editable buffer of its own.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT
        return BaseInputConnection(this, false)
    }

    /**
     * Walks the ContextWrapper chain through baseContext until an Activity is found; it yields
     * null when the chain ends at a context that is neither, such as an application context.
     */
    private val activity: Activity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }
    /**
     * The WebView is destroyed before the superclass call, so a later re-attach of this view would
     * hold a destroyed WebView.
     */
    override fun onDetachedFromWindow() {
        webView.destroy()
        super.onDetachedFromWindow()
    }

    fun getChatContext(): Context? {
        return chatContext
    }

    fun setChatContext(context: Context?) {
        this.chatContext = context
    }



    fun getChatListener(): ChatListener? {
        return chatListener
    }

    /**
     * Both setters write the same field, so only one listener is held and the later call wins.
     */
    fun setChatEventListener(listener: ChatListener?) {
        this.chatListener = listener
    }
    fun setChatListener(listener: ChatListener?) {
        this.chatListener = listener
    }

    fun setKeyboardShowing(showing: Boolean) {
        this.keyboardShowing = showing
    }

    fun getPaddingBottomWebview(): Int {
        return paddingBottomWebview
    }

    fun setPaddingBottomWebview(padding: Int) {
        this.paddingBottomWebview = padding
    }
}
