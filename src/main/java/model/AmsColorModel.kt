package model

/** A solid colour (solidColor 1) or a gradient of colour stops at an angle. */
class AmsColorModel {
    var angle: Float = 0f
    var solidColor: Int = 1
    var colors: List<ColorItem>? = null
}
