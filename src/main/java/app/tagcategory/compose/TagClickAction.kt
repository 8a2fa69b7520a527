/*
 * Passes its tag item to the listener's onTagClick; does nothing when the view has no listener.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import pagelist.compose.TagItem

class TagClickAction(
    private val view: AMSTagComposeView,
    private val item: TagItem
) : () -> Unit {
    override fun invoke() {
        view.listener?.onTagClick(item)
    }
}
