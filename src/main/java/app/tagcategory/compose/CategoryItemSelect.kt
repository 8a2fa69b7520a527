/*
 * Wraps one tag item as a callback; invoking it calls view.onItemClick, like the other item
 * callbacks.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import pagelist.compose.TagItem

class CategoryItemSelect(
    private val view: AMSCategoryComposeView,
    private val item: TagItem,
) : () -> Unit {
    override fun invoke() {
        view.onItemClick(item)
    }
}
