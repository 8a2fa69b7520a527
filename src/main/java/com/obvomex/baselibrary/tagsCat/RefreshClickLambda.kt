/*
 * Handles a refresh: sets refreshing to true, then, if u_2.u(context) returns true, hides the
 * timeout state and notifies the listener, else shows the no-internet image; finally resets
 * refreshing to false.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.activity.u_2
import util.WebViewHelpers

import s0.i1_2

import theme.ThemeColors

import kotlin.jvm.internal.Lambda

class RefreshClickLambda(val view: AMSTagComposeView,
                         val refreshing: i1_2<Boolean>) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        WebViewHelpers.log("refresh")
        refreshing.setValue(true)
        // viewContext must be non-null; a null context throws here, before any listener call,
        // leaving refreshing set to true.
        val context = view.viewContext!!
        if (u_2.u(context)) {
            view.setTimeOutVisible(false)
            val listener = view.listener
            if (listener != null) {
                listener.onTimeOut()
            }
        }
        else {
            view.showTimeOut(ThemeColors.noInternetImage(), true)
        }
        refreshing.setValue(false)
        return Unit
    } }
