/*
 * A full-size RelativeLayout that hosts the form's ComposeView and keeps the screen's
 * FormActionListener, which the form reads by walking up its view parents.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView

/** Hosts the forgot-password form (contentView) and its screen's listener. */
class AMSForgotPasswordView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var listener: FormActionListener? = null
        private set
    var contentView: ComposeView? = ComposeView(context)

    init {
        // Lets the view take the system-window insets as padding, so the form stays out from under
        // the system bars.
        fitsSystemWindows = true
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: FormActionListener) {
        this.listener = listener
    }
}
