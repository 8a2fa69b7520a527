/*
 * Calls drawEmptyState with the captured position, selection and flags with bit 0x1 set, ignoring
 * its own Int argument.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import s0.j_2

class CategoryViewRender(
    private val view: AMSCategoryComposeView,
    private val position: Int,
    private val selected: Boolean,
    private val changedFlags: Int,
) : (j_2, Int) -> Unit {
    override fun invoke(p0: j_2, p1: Int) {
        view.drawEmptyState(position, selected, p0, changedFlags or 0x1)
    }
}
