package chat

import webchat.ChatListener

/** A view that shows a chat: the chat to start, who hears its events, and the navigation bar's height. */
interface ChatView {
    fun setChatConfig(chatValue: ChatConfig)
    /**
     * The parameter is nullable, so passing null is an allowed call.
     */
    fun setChatEventsListener(r: ChatListener?)
    fun setNavigationHeight(height: Int)
}
