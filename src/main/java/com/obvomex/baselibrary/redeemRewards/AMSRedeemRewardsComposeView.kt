/*
 * A RelativeLayout that, when constructed, inflates a shared layout resource into itself with
 * attachToRoot set, so the inflated views become its own children. It then finds the ComposeView
 * with id cv_main among those children. Four public color fields start as default-constructed
 * ColorItem and AmsColorModel instances, and callers can reassign them after creation.
 */
package com.obvomex.baselibrary.redeemRewards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView

import colors.AmsColorModel
import colors.ColorItem

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import rewards.RedeemRewardsListener


import theme.ThemeColors

class AMSRedeemRewardsComposeView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var primaryTextColor = ColorItem()
    var secondaryTextColor = ColorItem()
    var buttonColor = AmsColorModel()
    var buttonTextColor = ColorItem()
    init {
        val themeMode = ThemeColors.themeMode
        FontFamily(
            Font(com.obvomex.custom.R.font.axiforma_regular, FontWeight.Normal),
            Font(com.obvomex.custom.R.font.axiforma_regular, FontWeight.Light),
            Font(com.obvomex.custom.R.font.axiforma_regular, FontWeight.Medium),
            Font(com.obvomex.custom.R.font.axiforma_bold, FontWeight.SemiBold)
        )


        // Set before inflation so that this root view applies system window insets, such as the
        // status bar, as padding.
        this.fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(com.obvomex.custom.R.layout.ams_common_layout, this, true)
        val redeemRewardsComposeView = findViewById<ComposeView>(com.obvomex.custom.R.id.cv_main)
    }

    fun setListener(listener: RedeemRewardsListener) {
    }
}
