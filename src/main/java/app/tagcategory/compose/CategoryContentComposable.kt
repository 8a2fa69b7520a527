/*
 * Draws a category's items in a box with pull-to-refresh. A loading flag kept across calls feeds a
 * refresh state that CategoryNetworkRefresh drives. uiType picks the tag list or the image list,
 * and the refresh indicator is placed only when showRefresh is set.
 */
package app.tagcategory.compose

import androidx.fragment.app.b1_2
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import pagelist.compose.TagItem
import s0.i1_2
import s0.j_2
import s0.k3_2
import s0.p2_2

class CategoryContentComposable(
    private val view: AMSCategoryComposeView,
    private val state: AMSCategoryValue,
    private val items: List<TagItem>,
) : (j_2, Int) -> Unit {
    override fun invoke(p1: j_2, p2: Int) {
        // The body is skipped only when p2 and 11 equals 2 and p1.t() is true; for p2 = 2 the mask
        // gives 2, and for p2 = 3 it gives 3, so the body runs.
        if (p2 and 11 != 2 || !p1.t()) {
            p1.f(-492369756)
            var rememberedLoading = p1.g()
            // The flag is created as false only when p1.g() returns the j_2.a_2.a marker; it is
            // handed to p1.A, so later calls get the stored flag back and keep its value.
            if (rememberedLoading == j_2.a_2.a) {
                rememberedLoading = k3_2.d(false)
                p1.A(rememberedLoading)
            }
            p1.D()
            @Suppress("UNCHECKED_CAST")
            val isLoading = rememberedLoading as i1_2<Boolean>
            // The refresh action gets this same flag, so its writes change the isLoading.value
            // that is read here and by the indicator.
            val pullToRefreshState = o0.q_2.e(isLoading.value, CategoryNetworkRefresh(state, view, items, isLoading), p1)
            val modifier = androidx.compose.ui.e_2.a_2.b
            val item = o0.k_2.a(
                androidx.compose.foundation.layout.f_2.c(
                    androidx.compose.foundation.layout.f_2.f(
                        androidx.compose.foundation.c_2.a(modifier, view.itemsState, null, 6)
                    )
                ),
                pullToRefreshState
            )
            p1.f(733328855)
            val boxMeasurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, p1)
            p1.f(-1323940314)
            val interactiveComponentSize = p1.B()
            val compositionLocalMap = p1.y()
            val computeBlock = z1.f_2.a_2.b_4
            val function1 = x1.s_2.a(item)
            if (p1.u() !is s0.d_2<*>) a1.f_2.O()
            p1.s()
            if (p1.m()) {
                p1.G(computeBlock)
            } else {
                p1.z()
            }
            k3_2.f(p1, boxMeasurePolicy, z1.f_2.a_2.f_4)
            k3_2.f(p1, compositionLocalMap, z1.f_2.a_2.e_4)
            val function2 = z1.f_2.a_2.i
            if (p1.m() || p1.g() != interactiveComponentSize) {
                d0.i0_2.e(interactiveComponentSize, p1, interactiveComponentSize, function2)
            }
            b1_2.e(0, function1, p2_2(p1), p1, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a
            // Any uiType other than 0 or 1 draws no list.
            when (state.uiType) {
                0 -> {
                    p1.f(288594071)
                    view.drawTagList(items, state, p1, 0x248)
                    p1.D()
                }
                1 -> {
                    p1.f(288594213)
                    view.drawImageList(items, state, p1, 0x248)
                    p1.D()
                }
                else -> {
                    p1.f(288594347)
                    p1.D()
                }
            }

            if (state.showRefresh) {
                o0.f_2.a(isLoading.value, pullToRefreshState, boxScope.b(modifier, e1.a_2.a_3.b), 0L, 0L, false, p1, 0x40, 56)
            }

            androidx.activity.f_2.d(p1)
        } else {
            p1.w()
        }
    }
}
