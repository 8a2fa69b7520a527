package com.obvomex.baselibrary.login

import s0.i1_2

/** Stores the entered text in the state. */
class ReferralTextSetter(val state: i1_2<String>) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(value: String) {
        // Replaces the whole value; empty input clears it.
        state.value = value
    }
}
