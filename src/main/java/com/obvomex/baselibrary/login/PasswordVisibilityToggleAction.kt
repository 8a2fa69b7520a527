package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Password visibility toggle action.
 * @property passwordVisible password state wrapper.
 */
class PasswordVisibilityToggleAction(val passwordVisible: i1_2<Boolean>) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Reads the current value and writes its negation, so each call flips between shown and
        // hidden.
        passwordVisible.value = !AMSLoginComposeView.getBooleanState(passwordVisible)
    }
}
