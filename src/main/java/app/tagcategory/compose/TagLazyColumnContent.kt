/*
 * List-content callback used by TagListContent: it hands the b method of its scope argument a
 * TagListItem wrapped by a1.a_2, so all tags render through that one TagListItem.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import logging.ActivityLog
import pagelist.compose.TagItem
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class TagLazyColumnContent(private var view: AMSTagComposeView, private var tags: List<TagItem>) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        // Any argument of another type, or null, makes this cast throw.
        val scope = p1 as d0.h0_2
        ActivityLog.log("Base Library", "Called inside tag list 222")
        scope.b(null, null, a1.a_2(-482656500, TagListItem(view, tags), true))
        return Unit
    }
}
