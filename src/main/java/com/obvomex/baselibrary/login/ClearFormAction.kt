package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Clear the form inputs.
 *
 * @property state text state wrapper for form inputs.
 * @property view composable login view.
 */
class ClearFormAction(val state: i1_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Sign-up mode is turned off before content is rebuilt, so the rebuilt screen is the login
        // form.
        view.signUpMode = false
        view.setComposeContent()
        view.passwordStep = false
        // Password and text are cleared after the rebuild and are held in state, so the form shows
        // empty.
        view.password = ""
        state.value = ""
    }
}
