package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Synchronize user input with state variable.
 * @property state mutable text wrapper.
 * @property view composable login view.
 */
class InputStateSyncHandlerTwo(val state: i1_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(entry: String) {
        // The view is assigned from the state after the write, so both always hold the same entry.
        state.value = entry
        view.email = state.value
    }
}
