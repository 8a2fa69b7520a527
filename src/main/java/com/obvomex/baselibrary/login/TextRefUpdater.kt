package com.obvomex.baselibrary.login

import rg.z_2

/**
 * Updates the value held by the reference.
 * @property ref reference wrapper for the text string.
 */
class TextRefUpdater(val ref: z_2<String>) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(newValue: String) {
        // Writes straight to the reference field, so readers see the text only when they next read
        // it.
        ref.o = newValue
    }
}
