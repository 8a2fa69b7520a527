package com.obvomex.baselibrary.login

import eg.v_2

/**
 * Notifies the listener when the clicked offset carries a "TERMS" annotation.
 *
 * @property annotatedText annotated text that was clicked.
 * @property view composable login view.
 */
class TermsClickHandler(val annotatedText: g2.b_2, val view: AMSLoginComposeView) : kotlin.jvm.functions.Function1<Int, Unit> {
    override fun invoke(offset: Int) {
        // Looks up "TERMS" annotations covering exactly the clicked offset; clicks elsewhere match
        // none.
        val annotation = annotatedText.a(offset, offset, "TERMS")
        // Fires only when at least one annotation is found, and skips silently when no listener is
        // set.
        if (v_2.K0(annotation) != null) {
            view.listener?.onTermsClicked()
        }
    }
}
