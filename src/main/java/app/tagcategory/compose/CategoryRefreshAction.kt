/*
 * Refresh callback built on the view's stored categoryState. It raises the loading flag, rebinds
 * and refreshes when u_2.u returns true for the app context, otherwise shows the loaded content,
 * then lowers the flag.
 */
package app.tagcategory.compose

import androidx.activity.u_2
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import s0.i1_2

class CategoryRefreshAction(
    private val view: AMSCategoryComposeView,
    private val loading: i1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        loading.value = true
        if (u_2.u(view.appContext!!)) {
            val state = view.categoryState
            // A null categoryState skips only the rebind; onRefresh still runs.
            if (state != null) {
                view.bindState(state)
            }
            view.pageListener?.onRefresh()
        } else {
            view.showLoadedContent()
        }
        loading.value = false
    }
}
