package chat

/**
 * The chat to start: its kind, [type] 1 to 6 (see chattype.ChatTypeHelper; 0 is none), and what
 * that kind needs: an app id and API key, a licence number or an account key for a chat service,
 * else a script or a page address to show in the chat's web view.
 */
class ChatConfig(
    var type: Int = 0,
    var appId: String? = null,
    var apiKey: String? = null,
    var licenceNumber: String? = null,
    var accountKey: String? = null,
    var script: String? = null,
    var url: String? = null,
)
