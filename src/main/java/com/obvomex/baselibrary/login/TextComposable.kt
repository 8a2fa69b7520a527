package com.obvomex.baselibrary.login

import l2.b0_2

import m0.y5_2

import s0.i1_2
import s0.j_2

/**
 * Text composable showing the state's value.
 *
 * @property state The mutable state holding the current value.
 * @property view A reference to the main login composable view for shared logic.
 */
class TextComposable(val state: i1_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        // Skips drawing only when the change bits equal 2 and the composer allows skipping;
        // otherwise the text is always emitted.
        if ((num and 0xb) != 2 || !composer.t()) {
            // Shows the state's current value in the view's font family; an empty value gives an
            // empty text.
            y5_2.b(state.value, null, 0L, 0L, null, b0_2.u, view.poppinsFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    196608, 0, 130974)
        } else {
            composer.w()
        }
    }
}
