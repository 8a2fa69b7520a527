// Stand-in for the chat services' own SDKs (an app id and API key, a licence number or an account
// key; not rebuilt here, see README): it opens no chat. The app's script and web-page chats don't
// come here; they run in the chat's own web view.
package launcher

import android.app.Activity
import android.content.Context
import android.util.Log
import chat.ChatConfig
import webchat.ChatListener

class ChatLauncher(private val context: Context, private val activity: Activity) {
    var listener: ChatListener? = null

    fun start(config: ChatConfig) {
        Log.i("ChatLibrary", "chat service ${config.type} is not available here")
    }

    fun launchChat(config: ChatConfig) = start(config)

    fun validateLauncher() = Unit
}
