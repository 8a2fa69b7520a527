/*
 * Draws the image from ThemeColors.timeOutImage() inside a box filled with the view's background
 * color, using the same half-screen-height offset rule as ClickableIconItemLambda. Unlike that
 * class, the image has no click handler, the box content uses e1.a_2.a_3.a while the image itself
 * is aligned with e1.a_2.a_3.e, and the image gets 219 and 120 with an extra f_2.c wrap. It only
 * reads backgroundColor and the screen height and changes no view state.
 */
package com.obvomex.baselibrary.tagsCat

import android.content.res.Configuration

import androidx.compose.ui.platform.p0_2
import androidx.fragment.app.b1_2

import config.AppConfig

import d0.i0_2

import s0.j_2
import s0.k3_2
import s0.p2_2

import theme.ThemeColors

import x1.s_2

import kotlin.jvm.internal.Lambda

class IconItemLambda(val view: AMSTagComposeView) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as j_2
        val intValue = (changedArg as Number).toInt()
        // Same skip test as the clickable icon: changed masked with 0x51 must equal 16 and
        // composer.t() must be true, otherwise the whole box is emitted.
        if ((intValue and 0x51) == 16 && composer.t()) {
            composer.w()
        }
        else {
            val height = (composer.n(p0_2.a_5) as Configuration).screenHeightDp

            val currentHeight = height/2
            //Adjust 150 dp for mid position of the button
            val offset = currentHeight - 150
            // For screenHeightDp 1000: currentHeight 500, offset 350, bottomOffset 450; for 240:
            // offset -30, so finalOffset becomes 220 and bottomOffset 320. The log line prints
            // finalOffset, not the half height.
            val finalOffset = if (offset >= 0) {
                offset
            }
            else {
                200+20
            }
            val bottomOffset = finalOffset + 100
            AppConfig.log("Base Library", "height - $finalOffset")
            val modifierCompanion = androidx.compose.ui.e_2.a_2.b
            // Here f_2.f wraps f_2.c, the reverse of the order in ClickableIconItemLambda; in
            // both, the background color is applied innermost.
            val modifier = androidx.compose.foundation.layout.f_2.f(androidx.compose.foundation.layout.f_2.c(androidx.compose.foundation.c_2.c(modifierCompanion,
                view.backgroundColor)))
            // Box holding the image
            composer.f(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.B()
            val localMap = composer.y()
            val nodeFactory = z1.f_2.a_2.b_4
            val content = s_2.a(modifier)
            if (composer.u() !is s0.d_2) {
                a1.f_2.O()
            }
            composer.s()
            if (composer.m()) {
                composer.G(nodeFactory)
            } else {
                composer.z()
            }
            k3_2.f(composer, measurePolicy, z1.f_2.a_2.f_4)
            k3_2.f(composer, localMap, z1.f_2.a_2.e_4)
            val setKeyHash = z1.f_2.a_2.i
            if (composer.m() || composer.g() != compositeKeyHash) {
                i0_2.e(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            b1_2.e(0, content, p2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a
            val painter = d2.d_2.a(ThemeColors.timeOutImage(), composer)
            val alignedModifier = androidx.compose.foundation.layout.f_2.c(boxScope.b(modifierCompanion, e1.a_2.a_3.e))
            val noPadding = 0f
            // Only the second and fourth values carry the computed offsets, the sides stay at
            // noPadding, and the content description is an empty string.
            z.p0_2.a(painter, "",
                androidx.compose.foundation.layout.f_2.m(androidx.compose.foundation.layout.e_2.f(alignedModifier, noPadding,
                    finalOffset.toFloat(), noPadding, bottomOffset.toFloat()), 219f, 120f), null, null, 0.0f, null, composer, 56, 120)
            androidx.activity.f_2.d(composer)
        }
        return Unit
    }
}
