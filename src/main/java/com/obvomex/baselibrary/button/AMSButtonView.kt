/*
 * Builds a themed button from global settings: it inflates a layout into itself, then styles the
 * views it finds there. A container gets the theme's click ripple, a compose view draws a gradient
 * behind it, and an inner Button shows the text. All styling reads AmsGlobals and ThemeColors
 * once, in init. Only text color and size can be changed later, through the public setters.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.custom.R

import model.AmsColorModel

import app.graphics.ColorUtils

import theme.AmsGlobals
import theme.ThemeColors

class AMSButtonView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    lateinit var buttonLayout: LinearLayout
    lateinit var composeGradient:AmsComposeView
    lateinit var buttonView:Button

    init {
        fitsSystemWindows = true
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot set to true, the inflated views become children of this view, so the
        // findViewById calls below find them.
        mInflater.inflate(R.layout.ams_button, this, true)
        buttonLayout = findViewById(R.id.layout_button)
        val layoutRelative = findViewById<RelativeLayout>(R.id.relative_button)
        composeGradient = findViewById(R.id.composeViewButton)
        buttonView =  findViewById<Button>(R.id.btn_View)

        // Use the theme's selectable background as the click feedback
        val outValue = TypedValue()
        // Passing true for resolveRefs makes outValue.resourceId hold a drawable id that
        // setBackgroundResource can use.
        buttonLayout?.context?.theme?.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        buttonLayout?.setBackgroundResource(outValue.resourceId)

        // A null transformation method turns off the Button's default all-caps transform, so the
        // text shows as supplied.
        buttonView.transformationMethod = null
        // The Button does not handle clicks itself, which leaves touch feedback to the views
        // behind it, such as buttonLayout and its ripple.
        buttonView?.isClickable = false

        buttonView?.setTextColor(ColorUtils.toColor(
            ThemeColors.colorOf(
                AmsGlobals.colorModel?.colors?.get(0)
            )
        )
        )

        var gradientModel: AmsColorModel = ThemeColors.gradientModel(
            ThemeColors.buttonGradientStart,
            ThemeColors.buttonGradientEnd,
            AmsGlobals.buildColorModel()
        )


            // Angle, colors and type come from the built model, and a null colors or type throws
            // here.
            composeGradient.applyGradient(
                gradientModel.angle, gradientModel.colors!!, gradientModel.type!!, 5f
            )


        // The size comes from global settings and throws if it was never set.
        this.buttonView?.textSize = AmsGlobals.textSize!!

        val typeface = R.font.axiforma_regular

        val textFont = AmsGlobals.textFont
        // A custom font is applied only when one is set and it is not -1. Otherwise the Button
        // keeps the typeface from the layout.
        if (textFont != null && textFont != -1) {
            setTextFont(textFont)

        }

    }


    private fun setTextFont(fontId: Int) {
        // An id of 0 falls back to axiforma_regular. For example, a global textFont of 0 passes
        // the check in init and loads the regular font.
        buttonView?.typeface = if (fontId != 0) {
            AmsGlobals.loadTypeface(
                fontId, context, resources
            )
        } else {
            AmsGlobals.loadTypeface(
                R.font.axiforma_regular,
                context, resources
            )
        }
    }

    fun setListener(listener: v6.ButtonListener) {

    }

    fun setTextColor(color: Int) {

        buttonView?.setTextColor(color)
    }
    /**
     * This single-argument overload takes the size in scaled pixels, the same unit TextView uses
     * by default.
     */
    fun setTextSize(size:Float){
        buttonView.setTextSize(size)
    }
}
