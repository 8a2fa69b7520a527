/*
 * The bottom bar's labels use the app's single font family; toBrush passes colour models to
 * BrushUtils.
 */
package theme

import com.obvomex.custom.R

/** The bottom bar's label font and size. */
object BottomBarDefaults {
    val fontId: Int = R.font.poppinsregular
    var textSize: Float = 12f
    val primaryFontFamily = AMSFonts.fontFamily
    val secondaryFontFamily = AMSFonts.fontFamily
    val fontFamily = AMSFonts.fontFamily

    fun toBrush(model: model.AmsColorModel) = BrushUtils.toBrush(model)
}
