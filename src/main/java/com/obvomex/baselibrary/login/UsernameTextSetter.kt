package com.obvomex.baselibrary.login

import s0.i1_2

/**
 * Stores the entered text in the state.
 * @property state The mutable state holding the current value.
 */
class UsernameTextSetter(val state: i1_2<String>) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(text: String) {
        // Replaces the whole value; an empty string clears the field rather than being ignored.
        state.value = text
    }
}
