/*
 * Click handler like OnTimeoutClickLambda, but it acts only when timeoutEnabled is true and the
 * view has a listener; then it hides the timeout state, logs, and calls onTimeOut.
 */
package com.obvomex.baselibrary.tagsCat

import config.AppConfig

import kotlin.jvm.internal.Lambda

class ConditionalTimeoutClickLambda(val view: AMSTagComposeView,
                                    val timeoutEnabled: Boolean) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        if (timeoutEnabled && view.listener != null) {
            view.setTimeOutVisible(false)
            AppConfig.log("Base Library", "On Time Out clicked")
            view.listener!!.onTimeOut()
        }
        return Unit
    } }
