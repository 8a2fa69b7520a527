/*
 * Sets up the chat screen from the cached settings. setupViews picks the module, hands its fields
 * to AMSChatViewImpl as a ChatConfig and starts the chat. Only after that does it install an
 * activity-result handler on the host, and it installs none when no module is switched on.
 */
package app.ui.fragments

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.network.AppSession
import app.ui.base.BaseFragment
import app.viewmodel.AppearanceViewModel
import callbacks.ActivityResultHandler
import chat.ChatConfig
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.obvomex.custom.R
import com.obvomex.custom.base.BaseActivity
import webchat.ChatChromeClient

/**
 * The chat ("postTitle", else "Chat with us"): the first customer-support module that the settings
 * switch on, started in AMSChatViewImpl. A file picked for the chat's upload comes back to it.
 */
class PostFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), TitleBarListener {
    lateinit var titleBar: AMSTitleBar
    lateinit var chatView: AMSChatViewImpl

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_chat, container, false)
        titleBar = root.findViewById(R.id.title_bar)
        chatView = root.findViewById(R.id.chat_view)
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        setUpTitleBar(titleBar, this)
        // The heading falls back to the translated "chat with us" only when no "postTitle" was
        // passed. Otherwise it is left as setUpTitleBar set it.
        if (arguments?.getString("postTitle") == null) titleBar.setTitleBarHeading(getString(R.string.chat_with_us))
        // The first module with module_status 1 is used, so modules with statuses 0, 1, 1 give the
        // second one. With none switched on, setupViews returns here: the chat is neither
        // configured nor started.
        val module = AppSession.getInstance().getSettings(requireContext())?.billing?.subscription_add_ons
            ?.customer_support_modules?.data?.firstOrNull { it.module_status == 1 } ?: return
        // A missing module type is passed as 0.
        chatView.setChatConfig(ChatConfig(module.type ?: 0, module.appId, module.apiKey, module.licenceNumber,
            module.accountKey, module.script, module.url))
        chatView.initChat(requireContext(), requireActivity())
        (activity as? BaseActivity)?.activityResultHandler = ActivityResultHandler { requestCode, resultCode, data ->
            if (requestCode == ChatChromeClient.FILE_CHOOSER) chatView.handleActivityResult(data.takeIf { resultCode == Activity.RESULT_OK })
        }
    }

    /**
     * Only the left button does anything here; the right button and search are ignored.
     */
    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = showTitleBarFragment(leftButton, this)

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) = Unit

    override fun onSearchTextChanged(text: String) = Unit

    override fun onSearchClosed() = Unit
}
