package model

/** One colour stop of a colour model: a hex colour, its opacity and its position ("25%"). */
class ColorItem {
    var color: String? = null
    var opacity: Float? = null
    var position: String? = null

    /** The hex colour under the names the views read it by. */
    val colorCode: String? get() = color
    /**
     * All four names and hexValue return the one field, so setting color changes them all.
     */
    val colorHex: String? get() = color
    val colorValue: String? get() = color
    val hex: String? get() = color

    fun hexValue(): String? = color
}
