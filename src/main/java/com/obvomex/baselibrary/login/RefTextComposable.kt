package com.obvomex.baselibrary.login

import l2.b0_2

import m0.y5_2

import rg.z_2

import s0.j_2

/**
 * Text composable showing the reference's value.
 *
 * @property ref reference text wrapper.
 * @property view composable login view.
 */
class RefTextComposable(val ref: z_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        // Reads the reference's current value; a plain reference does not trigger recomposition
        // when it changes.
        if ((num and 0xb) != 2 || !composer.t()) {
            y5_2.b(ref.o, null, 0L, 0L, null, b0_2.u, view.poppinsFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    196608, 0, 130974)
        } else {
            composer.w()
        }
    }
}
