package webchat

/** Hears a chat's events; the chat views hand it on. */
interface ChatListener
