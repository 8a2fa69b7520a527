/*
 * Renders a box filled with the view's background color that holds one image, taken from the
 * resource id in imageRes, whose vertical placement is derived from half the screen height in dp.
 * Clicking the image runs OnTimeoutClickLambda for the same view, which hides the timeout state
 * and calls the listener's onTimeOut. The interaction source used for the click is read back from
 * the composer and reused, so it is not recreated on every pass.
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

import x1.s_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ClickableIconItemLambda(val view: AMSTagComposeView,
                              val imageRes: Ref.IntRef,) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as j_2
        val intValue = (changedArg as Number).toInt()
        // When the changed flags masked with 0x51 equal 16 and composer.t() is true, only
        // composer.w() runs and nothing below is emitted; for example changed 16 passes the mask
        // test, while 17 does not because bit 1 survives the mask.
        if ((intValue and 0x51) == 16 && composer.t()) {
            composer.w()
        } else {
            val height: Int = (composer.n(p0_2.a_5) as Configuration).screenHeightDp
            // Remembered interaction source for the clickable image
            composer.f(-492369756)
            var remembered = composer.g()
            // A new b0.m_2 is created and handed to composer.A only when the stored value is
            // j_2.a_2.a; otherwise the stored object is cast and reused.
            if (remembered === j_2.a_2.a) {
                remembered = b0.m_2()
                composer.A(remembered)
            }
            composer.D()
            val interactionSource = remembered as b0.l_2
            val currentHeight = height / 2
            AppConfig.log("Base Library", "height - $currentHeight")
            //Adjust 150 dp for mid position of the button
            val offset = currentHeight - 150
            // Worked example: screenHeightDp 800 gives currentHeight 400, offset 250 and
            // bottomOffset 350; screenHeightDp 200 gives offset -50, so the fixed 220 is used and
            // bottomOffset is 320; a height of exactly 300 gives offset 0, which is kept, with
            // bottomOffset 100.
            val finalOffset = if (offset >= 0) {
                offset
            } else {
                200 + 20
            }
            val bottomOffset = finalOffset + 100
            val modifierCompanion = androidx.compose.ui.e_2.a_2.b
            val modifier = androidx.compose.foundation.layout.f_2.c(androidx.compose.foundation.layout.f_2.f(androidx.compose.foundation.c_2.c(modifierCompanion,
                view.backgroundColor)))
            val center = e1.a_2.a_3.e
            // Box holding the image
            composer.f(733328855)
            val measurePolicy = c0.g_2.c(center, false, composer)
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
            val painter = d2.d_2.a(imageRes.element, composer)
            val alignedModifier = boxScope.b(modifierCompanion, center)
            val noPadding = 0f
            // finalOffset and bottomOffset go in as the second and fourth values, with noPadding
            // in the first and third, then 180 and 100 are applied, and the click wrapper receives
            // the remembered interaction source and a new OnTimeoutClickLambda for this view; the
            // content description is an empty string.
            z.p0_2.a(painter, "",
                androidx.compose.foundation.e_2.b(androidx.compose.foundation.layout.f_2.m(androidx.compose.foundation.layout.e_2.f(alignedModifier,
                    noPadding, finalOffset.toFloat(), noPadding, bottomOffset.toFloat()), 180f, 100f), interactionSource, null, false, null,
                    OnTimeoutClickLambda(view), 28), null, null, 0.0f, null, composer, 56,
                120)
            androidx.activity.f_2.d(composer)
        }
        return Unit
    }
}
