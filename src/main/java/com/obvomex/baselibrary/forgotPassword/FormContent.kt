package com.obvomex.baselibrary.forgotPassword

import model.AmsColorModel
import model.ColorItem

/** The forgot-password form's texts, background, layout ("up", "center", "bottom") and colours. */
class FormContent {
    var emailLabel = ""
    var title = ""
    var description = ""
    var buttonText = ""
    var backgroundImage = ""
    /**
     * FormComposable reads this as: "up" for top, "bottom" or "down" for bottom, and anything else
     * for centre.
     */
    var layout = "center"
    /**
     * If null, the button falls back to the primary text colour.
     */
    var buttonBrush: AmsColorModel? = null
    var buttonTextColor: ColorItem? = null
    var primaryTextColor: ColorItem? = null
    var secondaryTextColor: ColorItem? = null
}
