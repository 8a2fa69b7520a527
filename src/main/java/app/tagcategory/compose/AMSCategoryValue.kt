/*
 * Holds the mutable display settings of a tag category view: list type, layout, colors, image
 * options and the refresh switch, which the category composables read.
 */
package app.tagcategory.compose

import model.AmsColorModel
import model.ColorItem

/**
 * As a data class, its equals, hashCode and copy cover every constructor field but not the three
 * getters below.
 */
data class AMSCategoryValue(
    var uiType: Int = 0,
    var isInverted: Boolean = false,
    var hasBackground: Boolean = false,
    var isTextInSide: Boolean = false,
    var imageRatio: String? = null,
    var imageShape: String? = null,
    var colCount: Int? = 0,
    var uiLayout: Int? = 0,
    var backgroundColor: AmsColorModel? = null,
    var imageOverlayColor: AmsColorModel? = null,
    var tileBackColor: AmsColorModel? = null,
    var textColor: ColorItem? = null,
    var showImage: Boolean = true,
    var textOnly: Boolean = false,
    var showRefresh: Boolean = false,
    var isCenterCrop: Boolean = true,
) {
    /** The tag view's names for the list's background, the rows' background and the rows' text. */
    val primaryGradient get() = backgroundColor
    val secondaryGradient get() = imageOverlayColor
    val borderColor get() = textColor
}
