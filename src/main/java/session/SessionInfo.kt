package session

/** What the apps list asks for: the text searched for, and the product the apps belong to. */
class SessionInfo(var search: String = "", var product: String? = null)
