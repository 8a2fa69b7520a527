package navigation

/** The height of the system navigation bar, which the chat view keeps clear of. */
object NavigationConfig {
    /**
     * 0 until something sets it, so no space is kept clear.
     */
    var height: Int = 0
}
