/*
 * Sets the shared flag to true, then either hides composeView, shows progress and calls onRefresh,
 * or shows the no-connection error with showError. The flag is set back to false before returning.
 */
package app.tagcategory.compose

import android.view.View
import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import s0.i1_2
import widgets.ErrorTexts
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

/**
 * Pull-to-refresh handler: reloads the tags, checking the connection first
 * unless the listener says to skip that check.
 */
class TagRefreshAction(private val view: AMSTagComposeView, private var refreshing: i1_2<Boolean>) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        refreshing.value = true
        util.WebViewHelpers.log("refresh")
        refreshing.value = true
        if (view.listener?.skipConnectionCheck() == true) {
            view.composeView?.visibility = View.GONE
            view.showProgress(true)
            view.listener?.onRefresh()
        } else {
            // Reached whenever skipConnectionCheck does not return true, including when listener
            // is null; a null appContext throws here.
            val context = view.appContext!!
            if (androidx.activity.u_2.u(context)) {
                view.composeView?.visibility = View.GONE
                view.showProgress(true)
                view.listener?.onRefresh()
            } else {
                view.showError(ErrorTexts.noConnection(), true)
            }
        }
        // The reset happens as soon as onRefresh or showError returns, so the flag stays true only
        // while this call runs.
        refreshing.value = false
        return Unit
    }
}
