package com.obvomex.baselibrary.login

import l2.b0_2

import m0.y5_2

import s0.i1_2
import s0.j_2

/**
 * Text composable showing the state's value.
 *
 * @property state mutable text wrapper.
 * @property view login composable view.
 */
class TitleTextComposable(val state: i1_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        // Skips drawing only when the change bits equal 2 and the composer allows skipping;
        // otherwise it always redraws.
        if ((num and 0xb) != 2 || !composer.t()) {
            // The value is read at composition time, so a later change to the state triggers
            // recomposition of this text.
            y5_2.b(state.value, null, 0L, 0L, null, b0_2.u, view.poppinsFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    196608, 0, 130974)
        } else {
            composer.w()
        }
    }
}
