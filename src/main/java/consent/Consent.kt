package consent

/**
 * The consent screen: where its content sits ("up", "center", "down"), its logo, title and text,
 * its two buttons' labels, and the hex colours and opacities of its buttons, title and text.
 */
class ConsentData {
    /**
     * Null when the settings give no value; the screen then uses its own.
     */
    var position: String? = null
    var logo: String? = null
    var title: String? = null
    var description: String? = null
    /**
     * The button labels are never null; they are empty when not given.
     */
    var primaryButtonText: String = ""
    var secondaryButtonText: String = ""
    var buttonColor: String? = null
    /**
     * Opacities run from 0 to 1 and are null when not given.
     */
    var buttonOpacity: Float? = null
    var buttonTextColor: String? = null
    var buttonTextOpacity: Float? = null
    var titleColor: String? = null
    var titleOpacity: Float? = null
    var textColor: String? = null
    var textOpacity: Float? = null
}

/** The consent screen's answer: its first button accepts, its second declines. */
interface ConsentListener {
    /**
     * Called from the first button.
     */
    fun consentBtnTapped()
    fun cancelBtnTapped()
}
