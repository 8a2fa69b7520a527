/*
 * Click handler that, when the view has a listener, hides the timeout state, logs the click and
 * calls onTimeOut; with no listener it does nothing.
 */
package com.obvomex.baselibrary.tagsCat

import config.AppConfig

import kotlin.jvm.internal.Lambda

class OnTimeoutClickLambda(val view: AMSTagComposeView) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        if (view.listener != null) {
            view.setTimeOutVisible(false)
            AppConfig.log("Base Library", "On Time Out clicked")
            view.listener!!.onTimeOut()
        }
        return Unit
    }
}
