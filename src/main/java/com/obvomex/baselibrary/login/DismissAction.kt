package com.obvomex.baselibrary.login

import i1.h_2

/**
 * Calls `n(false)` on the given state, then notifies the listener.
 * @property sheetState state reset before the listener is notified.
 * @property view Composable view.
 */
class DismissAction(val sheetState: h_2, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // The state is reset first, so the listener sees the closed state; a null listener skips
        // only the notification.
        sheetState.n(false)
        view.listener?.onDismiss()
    }
}
