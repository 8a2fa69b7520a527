/*
 * Invoked, it hands the tag at index to the view's listener as a tap; with no listener nothing
 * happens.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import pagelist.compose.TagItem

class TagListClickAction(private val view: AMSTagComposeView, private val tags: List<TagItem>, private val index: Int) : () -> Unit {
    override fun invoke() {
        view.listener?.onTagClick(tags[index])
    }
}
