package model

/** A solid colour (solidColor 1) or a gradient of colour stops at an angle. */
class AmsColorModel {
    var angle: Float = 0f
    /**
     * 1 means one solid colour; any other value draws the stops as a gradient at angle.
     */
    var solidColor: Int = 1
    var colors: List<ColorItem>? = null

    /** The angle and the solid/gradient type under the names the views read them by. */
    val gradientAngle: Float get() = angle
    val gradientType: Int get() = solidColor
    val type: Int get() = solidColor
    val colorType: Int get() = solidColor
    val colorList: List<ColorItem>? get() = colors

    fun colors(): List<ColorItem>? = colors
}
