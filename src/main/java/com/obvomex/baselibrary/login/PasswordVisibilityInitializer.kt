package com.obvomex.baselibrary.login

import s0.i1_2
import s0.k3_2

/**
 * Creates a mutable boolean state seeded with `false`.
 */
object PasswordVisibilityInitializer : kotlin.jvm.functions.Function0<i1_2<Boolean>> {
    /**
     * Each call returns a fresh state starting hidden, so the password field opens masked until
     * the toggle flips it.
     */
    override fun invoke(): i1_2<Boolean> {
        return k3_2.d(false)
    }
}
