/*
 * Keeps one remembered Boolean flag that drives the refresh. TagRefreshAction writes to it, and
 * both the refresh state and the indicator read its value, so they follow what the action last
 * stored. The box's layout is set up first, then TagLazyColumnContent fills it with the tag list,
 * and the indicator is drawn last so it sits above the list.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import logging.ActivityLog
import pagelist.compose.TagItem
import s0.i1_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2

/** Box with pull-to-refresh that holds the lazy tag list and the refresh indicator. */
class TagListContent(private val view: AMSTagComposeView, private val tags: List<TagItem>) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as s0.j_2
        // If this check fails, only composer.w() runs and no box, list or indicator is emitted.
        if (((p2 as Number).toInt() and 11) != 2 || !composer.t()) {
            ActivityLog.log("Base Library", "in flow")
            // remembered refreshing flag
            composer.f(-492369756)
            // When g() returns the s0.j_2.a_2.a marker, a new flag starting at false is made with
            // s0.k3_2.d and handed to A(). In every other case the object from g() is reused, so
            // the same flag carries over between calls.
            var remembered = composer.g()
            if (remembered === s0.j_2.a_2.a) {
                remembered = s0.k3_2.d(false)
                composer.A(remembered)
            }
            composer.D()
            // Unchecked: whatever g() returned is assumed to be an i1_2 holding a Boolean.
            @Suppress("UNCHECKED_CAST")
            val refreshing = remembered as i1_2<Boolean>
            // TagRefreshAction gets the same flag object the indicator reads below, so its writes
            // show up in the indicator.
            val refreshState = o0.q_2.e(refreshing.value, TagRefreshAction(view, refreshing), composer)
            val companion = androidx.compose.ui.e_2.a_2.b
            // view.backgroundBrush is applied in the innermost modifier, and the refresh state is
            // attached outermost, around the whole chain.
            val modifier = o0.k_2.a(
                androidx.compose.foundation.layout.f_2.c(
                    androidx.compose.foundation.layout.f_2.f(
                        androidx.compose.foundation.c_2.a(companion, view.backgroundBrush, null, 6)
                    )
                ),
                refreshState
            )
            composer.f(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.B()
            val localMap = composer.y()
            val nodeFactory = z1.f_2.a_2.b_4
            val content = x1.s_2.a(modifier)
            if (composer.u() !is s0.d_2) {
                a1.f_2.O()
            }
            composer.s()
            if (composer.m()) {
                composer.G(nodeFactory)
            } else {
                composer.z()
            }
            s0.k3_2.f(composer, measurePolicy, z1.f_2.a_2.f_4)
            s0.k3_2.f(composer, localMap, z1.f_2.a_2.e_4)
            val setKeyHash = z1.f_2.a_2.i
            if (composer.m() || composer.g() != compositeKeyHash) {
                d0.i0_2.e(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            androidx.fragment.app.b1_2.e(0, content, s0.p2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.c_2.a
            // The list uses the same f_2.f and f_2.c wrappers as the box, but without the
            // background brush.
            d0.a_2.a(
                androidx.compose.foundation.layout.f_2.c(androidx.compose.foundation.layout.f_2.f(companion)),
                null, null, false, null, null, null, false,
                TagLazyColumnContent(view, tags),
                composer, 6, 254
            )
            // The flag is read again here instead of being captured once, and boxScope.b places
            // the indicator with the e1.a_2.a_3.b alignment.
            o0.f_2.a(
                refreshing.value, refreshState, boxScope.b(companion, e1.a_2.a_3.b),
                0L, 0L, false, composer, 64, 56
            )
            androidx.activity.f_2.d(composer)
        } else {
            composer.w()
        }
        return Unit
    }
}
