/*
 * Inflates a layout into this RelativeLayout and draws a chat value into the ComposeView inside
 * it. The constructor inflates the layout and finds the ComposeView once. showChatValue then works
 * out an optional gradient brush, a color and an optional tint from the value and the theme, and
 * passes them to ChatContent.
 */
package com.obvomex.baselibrary.floatingIcon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView

import chat.ChatValue
import chat.ChatContent

import com.obvomex.custom.R

import theme.AmsGlobals
import theme.BrushUtils
import theme.ThemeColors

import config.AppConfig

class AMSFloatingView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
    var chatComposeView: ComposeView? = null

    /**
     * Inflation must run before the findViewById below, because chat_compose only exists once
     * ams_float_view is attached to this view.
     */
    init {
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.ams_float_view,
            this,
            true
        );
        chatComposeView = findViewById(R.id.chat_compose)
    }

    fun showChatValue(chatValue: ChatValue) {
        var newBrush: Brush? = null
        var newColor: Color = Color.Unspecified
        var colorFilter: ColorFilter? = null
        val themeMode = ThemeColors.currentThemeMode
        val isForceDark = chatValue.forceDark

        // A null colorModel leaves the brush null, and a null colorItem leaves the color as
        // Color.Unspecified.
        if (chatValue.colorModel != null) {
            newBrush = BrushUtils.brushOf(
                ThemeColors.resolveIconColor(
                    ThemeColors.iconDark,
                    ThemeColors.iconLight,
                    chatValue.colorModel!!
                )
            )
        }
        if (chatValue.colorItem != null) {
            newColor = ThemeColors.resolveColor(
                ThemeColors.titleDark, ThemeColors.dividerLight,
                chatValue.colorItem!!
            )
        }

        // The tint is added only in dark theme or when forceDark is set. With colorItem null, it
        // is built from Color.Unspecified.
        if (AmsGlobals.themeMode === AmsGlobals.ThemeMode.DARK || isForceDark) {
            colorFilter = ColorFilter.tint(newColor)
        }

        AppConfig.log("Base Library", "----Float Image----- " + chatValue.message)
        // setContent replaces any earlier content, so only the latest value shows. The !! throws
        // if the layout has no chat_compose view.
        chatComposeView!!.setContent {
            ChatContent(
                gradientBrush = newBrush, model = chatValue,
                colorFilter = colorFilter
            )
        }
    }
}
