/*
 * Behaves the same as CategoryArrowAction: it logs the arrow click, then passes the captured item
 * to the view's page listener if one is set.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import logging.ActivityLog
import pagelist.compose.TagItem
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class CategoryArrowClick(private var view: AMSCategoryComposeView, private var item: TagItem) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        ActivityLog.log("Base Library", "On Arrow Click")
        view.pageListener?.onArrowClick(item)
        return Unit
    }
}
