package com.obvomex.baselibrary.login

import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.e_2

import c0.p_2

import d2.d_2

import k1.v_2

import s0.j_2

import z.p0_2

/**
 * Edit icon shown unless the view's error flag is set.
 *
 * @property loginView composable login view.
 * @param rowScope composable row layout.
 * @param tint color filter for the icon.
 */
class EditIconComposable(val loginView: AMSLoginComposeView, val rowScope: p_2, val tint: v_2?) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        if ((num and 0xb) != 2 || !composer.t()) {
            // Hides the edit icon whenever the email error is shown, so the two never appear
            // together.
            if (!loginView.showEmailError) {
                val painter = d_2.a(com.obvomex.custom.R.drawable.ic_edit, composer)
                // A 35-wide icon with 10 above and below gives a total height of 55.
                val sized = f_2.l(e_2.a_2.b, 35f)
                val padded = androidx.compose.foundation.layout.e_2.f(sized, 0f, 10f, 0f, 10f)
                val alignment = e1.a_2.a_3.m
                // The empty description leaves the icon without any spoken label.
                p0_2.a(painter, "", rowScope.a(padded, alignment), null, null, 0.0f, tint, composer, 56, 56)
            }
        } else {
            composer.w()
        }
    }
}
