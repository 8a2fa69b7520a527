package com.obvomex.baselibrary.login

import androidx.compose.ui.platform.j3_2

import j0.t0_2

/**
 * Dismiss the software keyboard.
 *
 * @property controller text input software keyboard.
 */
class KeyboardHideAction(val controller: j3_2?) : kotlin.jvm.functions.Function1<t0_2, Unit> {
    override fun invoke(it: t0_2) {
        // Null controller means no keyboard is available, and the action then does nothing.
        controller?.c()
    }
}
