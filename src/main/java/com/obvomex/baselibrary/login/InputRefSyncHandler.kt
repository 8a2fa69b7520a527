package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Synchronize user input with state.
 *
 * @property state The mutable state holding the current value.
 */
class InputRefSyncHandler(val state: i1_2<String>, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(entry: String) {
        // State is written first so the password copied into the view matches what the field
        // shows.
        state.value = entry
        view.password = state.value
    }
}
