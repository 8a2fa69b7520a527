/*
 * Renders the trailing password toggle: a button that flips the shared visibility state, holding
 * an icon picked from that state. The click action is stored in the composer so later passes can
 * reuse it.
 */
package com.obvomex.baselibrary.login

import m0.a3_2

import s0.i1_2
import s0.j_2

/**
 * Password visibility toggle icon button.
 * @property passwordVisible Password state wrapper.
 * @property view Composable view.
 */
class PasswordVisibilityToggle(val passwordVisible: i1_2<Boolean>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, num: Int) {
        if ((num and 0xb) != 2 || !composer.t()) {
            val intRes = if (AMSLoginComposeView.getBooleanState(passwordVisible)) com.obvomex.custom.R.drawable.ic_password_show else com.obvomex.custom.R.drawable.ic_password_hide
            val descriptionText = if (AMSLoginComposeView.getBooleanState(passwordVisible)) "Hide password" else "Show password"
            composer.f(1157296644)
            val before = composer.H(passwordVisible)
            var next = composer.g()
            // A new action is built and stored only when H returns true for the state or g returns
            // the j_2.a_2.a marker; otherwise the stored one is reused.
            if (before || next == j_2.a_2.a) {
                next = PasswordVisibilityToggleAction(passwordVisible)
                composer.A(next)
            }
            composer.D()
            a3_2.a(next as kotlin.jvm.functions.Function0<Unit>, null, false, null, a1.b_2.b(composer, 1904557872, TrailingIconComposable(intRes, descriptionText, view)), composer, 24576, 14)
        } else {
            composer.w()
        }
    }
}
