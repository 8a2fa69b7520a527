/*
 * Zero-argument click callback that passes its captured view and tag item to the static
 * AMSCategoryComposeView.onItemClick, then returns Unit.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import pagelist.compose.TagItem
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class CategoryItemAction(private var view: AMSCategoryComposeView, private var item: TagItem) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        AMSCategoryComposeView.onItemClick(view, item)
        return Unit
    }
}
