/*
 * Draws the view's empty state with the theme's default color, unselected, unless p2 and 11 equals
 * 2 and p1.t() is true.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import s0.j_2
import theme.ThemeColors

class CategoryDefaultContent(
    private val view: AMSCategoryComposeView
) : (j_2, Int) -> Unit {
    override fun invoke(p1: j_2, p2: Int) {
        if (p2 and 11 != 2 || !p1.t()) {
            view.drawEmptyState(ThemeColors.defaultColor(), false, p1, 0x230)
        } else {
            p1.w()
        }
    }

}
