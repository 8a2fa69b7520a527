package com.obvomex.baselibrary.language

/**
 * No-op used as the confirm action by SwitchLanguageWithClearAction.
 */
class EmptyCallbackAction : () -> Unit {
    override fun invoke() {
        // Do nothing for this specific callback
    }

    companion object {
        val INSTANCE = EmptyCallbackAction()
    }
}
