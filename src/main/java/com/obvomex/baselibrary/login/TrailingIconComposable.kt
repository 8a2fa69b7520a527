package com.obvomex.baselibrary.login

import m0.b3_2

import d2.d_2

import s0.j_2

/**
 * Icon with the given drawable and description, tinted with the view's secondary color.
 */
class TrailingIconComposable(val iconRes: Int, val label: String, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        if ((num and 0xb) != 2 || !composer.t()) {
            // Tinted with the view's secondary color, read each time the icon is composed.
            b3_2.a(d_2.a(iconRes, composer), label, null, view.secondaryColor, composer, 8, 4)
        } else {
            composer.w()
        }
    }
}
