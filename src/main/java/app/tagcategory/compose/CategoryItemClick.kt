/*
 * Wraps one tag item as a no-argument callback that passes it to view.onItemClick.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import pagelist.compose.TagItem

class CategoryItemClick(
    private val view: AMSCategoryComposeView,
    private val item: TagItem,
) : () -> Unit {
    override fun invoke() {
        view.onItemClick(item)
    }
}
