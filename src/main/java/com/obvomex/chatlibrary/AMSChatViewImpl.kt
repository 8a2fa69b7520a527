/*
 * A RelativeLayout that implements ChatView and starts a chat in a way chosen by the configured
 * chat type. Callers first pass a ChatConfig and optionally a listener. initChat then checks the
 * type's required fields, and either starts a ChatLauncher or shows an AMSChatWebView that loads a
 * script or URL. launchChat runs only the launcher path for one type. handleActivityResult returns
 * a picked or captured file URI to the web view's pending file chooser callback.
 */
package com.obvomex.chatlibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.obvomex.custom.R
import navigation.NavigationConfig
import launcher.ChatLauncher
import chat.ChatConfig
import webchat.ChatListener
import chat.ChatView
import chattype.ChatTypeHelper

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor that layout inflation calls.
 */
class AMSChatViewImpl @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet), ChatView {

    /**
     * Taken from the inflated layout in initView. If it is still null, initChat builds one on the
     * activity's content root.
     */
    private var chatWebView: AMSChatWebView? = null


    private var chatLauncher: ChatLauncher? = null
    private var chatConfig: ChatConfig? = null
    private var chatEventsListener: ChatListener? = null

    init {
        initView(context)

    }

    // Maps the chat type's ordinal to the branch handled in initChat/launchChat
    private object ChatTypeMap {
        /**
         * Slots 5, 3, 4 and 2 map to branches 1 to 4, and every other slot stays 0, which falls
         * into the URL branch. For example, a type whose typeIndex is 3 selects branch 2, the
         * licence-number path.
         */
        val typeIndexes = IntArray(ChatTypeHelper.createIndexArray(6).size).apply {
            this[5] = 1
            this[3] = 2
            this[4] = 3
            this[2] = 4
        }
    }


    private fun initView(context: Context) {
        fitsSystemWindows = true
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.chat_view, this, true)

        chatWebView = findViewById(R.id.chat_webview1)


    }

    /**
     * Preconditions: setChatConfig must have been called with a non-zero type, or this throws
     * IllegalStateException. A new ChatLauncher is created on every call, replacing any earlier
     * one.
     */
    fun initChat(context: Context, activity: FragmentActivity) {

        chatLauncher = ChatLauncher(context, activity)
        Log.i(
            "ChatLibrary",
            "in init chat " + chatConfig?.type
        )

        if (chatConfig == null) {
            throw IllegalStateException("The Chat Value need to be specific")
        }
        if (chatConfig!!.type == 0) {
            throw IllegalStateException("The Chat Type need to be specific")
        }

        // The type-0 guard above means the -1 mapping is never reached here.
        when (chatConfig!!.type.let { if (it == 0) -1 else ChatTypeMap.typeIndexes[ChatTypeHelper.typeIndex(it)] }) {

            1 -> {
                Log.i("ChatLibrary", chatConfig!!.appId + "AppID")
                Log.i("ChatLibrary", chatConfig!!.apiKey + "ApiKey")

                // Branches 1 to 3 each check their own required field, then start the launcher
                // with the current listener.
                if (chatConfig!!.apiKey.isNullOrEmpty() || chatConfig!!.appId.isNullOrEmpty()) {
                    throw IllegalStateException("AppId, ApiKey  cannot be null")
                }

                chatLauncher!!.listener = chatEventsListener
                chatLauncher!!.start(chatConfig!!)
            }
            2 -> {
                if (chatConfig!!.licenceNumber.isNullOrEmpty()) {
                    throw java.lang.IllegalStateException("Licence Number cannot be null")
                }
                chatLauncher!!.listener = chatEventsListener
                chatLauncher!!.start(chatConfig!!)

            }
            3 -> {
                if (chatConfig?.accountKey.isNullOrEmpty()) {
                    throw java.lang.IllegalStateException("Account Key  cannot be null")
                }

                chatLauncher!!.listener = chatEventsListener
                chatLauncher!!.start(chatConfig!!)
            }
            4 -> {
                if (chatConfig!!.script.isNullOrEmpty()) {
                    throw java.lang.IllegalStateException("Chat Script cannot be null")
                }
                // The cast requires the chat_view layout's root to be an AMSChatWebView. It is
                // added full-size to the activity content, so it overlays the whole screen.
                if (chatWebView == null) {
                    Log.i("ChatLibrary", "AMSWebView - Custom Chat created")
                    val rootView = activity.window.decorView.findViewById<View>(
                        android.R.id.content
                    ) as ViewGroup
                    @SuppressLint("InflateParams") val chatView =
                        LayoutInflater.from(activity).inflate(
                            R.layout.chat_view,
                            rootView,
                            false
                        )
                    chatWebView = chatView as AMSChatWebView
                    rootView.addView(chatWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                }

                chatWebView!!.setChatEventListener(chatEventsListener)

                chatWebView!!.setVisibility(VISIBLE)
                Log.i("ChatLibrary", "Inside Webview  Custom Script")
                Log.i("ChatLibrary", " Webview - " + chatConfig!!.script)
                try {

                    if (chatConfig!!.script!!.isNotEmpty()) {
                        // The script is placed inside an otherwise empty page's head. The base URL
                        // gives that page an http origin, so relative URLs in the script resolve
                        // against it.
                        val html = "<html><head>" + chatConfig!!.script + "</head><body></body></html>"
                        chatWebView!!.webView!!.loadDataWithBaseURL(
                            "http://localhost/android/",
                            html, "text/html", "UTF-8", null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Log.i("ChatLibrary", "AMSWebView - Chat")
            }
            else -> run {
                Log.i("ChatLibrary", "AMSWebView - Chat")
                if (chatConfig!!.url.isNullOrEmpty()) {
                    throw java.lang.IllegalStateException("Chat Url cannot be null")
                }
                if (chatWebView == null) {
                    Log.i("ChatLibrary", "AMSWebView - Chat created")

                    val rootView = activity.window.decorView.findViewById<View>(
                        android.R.id.content
                    ) as ViewGroup
                    @SuppressLint("InflateParams") val chatView =
                        LayoutInflater.from(activity).inflate(
                            R.layout.chat_view,
                            rootView,
                            false
                        )
                    chatWebView = chatView as AMSChatWebView

                    rootView.addView(chatWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                }

                chatWebView!!.setChatEventListener(chatEventsListener)
                chatWebView!!.setVisibility(VISIBLE)


                Log.i("ChatLibrary", "Inside Webview  ")


                Log.i("ChatLibrary", " Webview - " + chatConfig!!.url)
                val url = chatConfig!!.url
                if (url!!.isNotEmpty()) {
                    chatWebView!!.webView!!.loadUrl(url)
                }
            }
        }
    }

    /**
     * Unlike initChat, a missing config or a zero type returns quietly, and only branch 1 does
     * anything. Other types create the launcher but launch nothing.
     */
    fun launchChat(context: Context, activity: Activity) {
        chatLauncher = ChatLauncher(context, activity)
        Log.i(
            "ChatLibrary",
            "in launch chat " + chatConfig?.type
        )

        if (chatConfig == null) {
            return
        }

        if (chatConfig!!.type == 0) {
            return
        }

        when (chatConfig!!.type.let { if (it == 0) -1 else ChatTypeMap.typeIndexes[ChatTypeHelper.typeIndex(it)] }) {

            1 -> {
                Log.i("ChatLibrary", chatConfig!!.appId + "AppID")
                Log.i("ChatLibrary", chatConfig!!.apiKey + "ApiKey")

                if (chatConfig!!.apiKey.isNullOrEmpty() || chatConfig!!.appId.isNullOrEmpty()) {
                    throw IllegalStateException("AppId, ApiKey  cannot be null")
                }

                chatLauncher!!.launchChat(chatConfig!!)
            }
        }
    }



    override fun setChatConfig(chatValue: ChatConfig) {
        chatConfig = chatValue
    }

    override fun setChatEventsListener(r: ChatListener?) {
        chatEventsListener = r
    }

    fun setChatView(chatwebView: AMSChatViewImpl) {

    }

    /**
     * Writes a shared static value, so it affects every user of NavigationConfig, not just this
     * view.
     */
    override fun setNavigationHeight(height: Int) {
        NavigationConfig.height = height
    }


    /**
     * The `!!` on chatWebView sits outside the try, so calling this before a web view exists
     * throws.
     */
    fun handleActivityResult(intent: Intent?) {
        Log.i("ChatLibrary", "Inside Activity result Impl")
        val chatView = chatWebView!!
        try {

            Log.i("ChatLibrary", "Inside Activity result in web view")
            var results: Array<Uri>? = null
            // Check that the response is a good one

            if (intent == null || intent.data == null) {
                // If there is not data, then we may have taken a photo
                val savedUri: Uri? = chatView.fileUri
                // A result with no data is treated as a camera capture, using the URI the web view
                // saved before launching it.
                if (savedUri != null) {
                    results = arrayOf(Uri.parse(savedUri.toString()))
                }
            } else {
                val fileUri: Uri = intent.data!!
                val dataString = fileUri.toString()
                results = arrayOf(Uri.parse(dataString))
            }
            // The callback gets null when nothing was chosen. Clearing it afterwards stops a later
            // result from reaching a finished request. A missing callback throws here, and the
            // catch swallows it.
            chatView.filePathCallback!!.onReceiveValue(results)
            chatView.filePathCallback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until initChat or launchChat has created a launcher.
     */
    fun validateLauncher() {
        if (chatLauncher != null) {
            chatLauncher!!.validateLauncher()
        }
    }

}
