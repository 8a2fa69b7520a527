package com.obvomex.baselibrary.language

/**
 * Shared no-op for the dialog's confirm path.
 */
class EmptyAction : () -> Unit {
    override fun invoke() {
        // Do nothing in this case
    }

    companion object {
        val INSTANCE = EmptyAction()
    }
}
