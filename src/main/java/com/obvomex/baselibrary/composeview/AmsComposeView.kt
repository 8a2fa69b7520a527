/*
 * Paints a gradient or a solid color into a ComposeView that the constructor inflates from a
 * layout and stores in composeGradient, so that field is ready as soon as the view exists. Callers
 * pass a list of ColorItem, and applyGradient splits it into parallel lists of colors, positions
 * and opacities that GradientHelper.drawGradient turns into the drawing. setGradient is a
 * shorthand that fixes the angle at zero.
 */
package com.obvomex.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.obvomex.custom.R
import model.ColorItem
import theme.GradientHelper

class AmsComposeView : LinearLayout {


    /**
     * Set from the inflated layout's composeViewMain in the only constructor; every gradient call
     * draws into it.
     */
    lateinit var composeGradient: ComposeView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_compose_view, this, true)

        composeGradient = findViewById(R.id.composeViewMain)


    }

    /**
     * Reorders the arguments for applyGradient and always passes an angle of 0f.
     */
    fun setGradient(offset: Float, type: Int, colorGradient: List<ColorItem>) {
        applyGradient(offset, colorGradient, type, 0f)
    }


    fun applyGradient(


        handlePosition: Float,
        colorItems: List<ColorItem>,
        type: Int,
        angle: Float
    ) {
        try {
            val colors = ArrayList<String>()
            val colorValues = ArrayList<String>()
            val alpharange = ArrayList<Float>()

            // For any type other than 1, each non-null color, opacity and position is collected
            // and the position loses its "%", e.g. "25%" becomes "25". Nulls are skipped per
            // field, so the three lists can differ in length.
            if (type != 1) {
                for (item in colorItems) {
                    item.color?.let { colors.add(it) }
                    item.opacity?.let { alpharange.add(it) }
                    item.position?.let { colorValues.add(it.replace("%", "")) }
                }
                GradientHelper.drawGradient(composeGradient, handlePosition, colors, colorValues, type, alpharange, angle)
            } else {
                // Type 1 is a single solid color taken only from the first item, and an empty list
                // draws nothing; colorValues stays empty.
                if (colorItems.isNotEmpty()) {
                    val color = colorItems[0].color ?: "#FFFFFF"
                    val alpha = colorItems[0].opacity ?: 1f
                    // Opacity given as a percentage is scaled down to 0..1
                    val alphaOpacity = if (alpha > 1) alpha / 100 else alpha

                    colors.add(color)
                    alpharange.add(alphaOpacity)

                    GradientHelper.drawGradient(
                        composeGradient,
                        handlePosition,
                        colors,
                        colorValues,
                        type,
                        alpharange,
                        angle
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception while building or drawing is printed and swallowed, leaving the
            // previous content in place.
            e.printStackTrace()
        }
    }


}
