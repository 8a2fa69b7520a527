package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Stores the entered text in the state.
 * @property state mutable text wrapper.
 */
class EmailTextSetter(val state: i1_2<String>) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(entry: String) {
        // Replaces the whole value; empty input clears the field.
        state.value = entry
    }
}
