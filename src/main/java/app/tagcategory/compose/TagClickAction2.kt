package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import pagelist.compose.TagItem
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class TagClickAction2(private val view: AMSTagComposeView, private val tags: List<TagItem>, private val index: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        // Throws if index is outside tags; the list is captured when the action is created.
        view.listener?.onTagClick(tags[index])
        return Unit
    }
}
