/*
 * Builds one list row for a TagItem: it reads the item at the given index from listState.d, shows
 * its name as text inside a box, and makes the box clickable through TagClickLambda with the view,
 * the list state and that index. Text color and style come from the view's fields, and a null item
 * shows an empty string.
 */
package com.obvomex.baselibrary.tagsCat

import androidx.fragment.app.b1_2

import d0.i0_2

import m0.y5_2

import s0.j_2
import s0.k3_2
import s0.p2_2

import x1.s_2

import pagelist.compose.TagItem

import kotlin.jvm.internal.Lambda

class TagItemLambda(val listState: p4.a_2<TagItem>,
                    val view: AMSTagComposeView,) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {
    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val intValue = (indexArg as Number).toInt()
        val composer = composerArg as j_2
        val changed = (changedArg as Number).toInt()
        // Skip recomposition when the index is unchanged
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.i(intValue)) 32 else 16) else changed
        if ((dirty and 0x2d1) == 144 && composer.t()) {
            composer.w()
        } else {
            listState.c.b(intValue)
            val item = listState.d.getValue().get(intValue)
            val str: String = item?.name ?: ""
            val padding = 16f
            // Padding is 16 on the sides, 40 above and 11 below, and the click handler captures
            // this exact index, so each row reports its own position.
            val modifier = androidx.compose.foundation.e_2.c(androidx.compose.foundation.layout.e_2.f(androidx.compose.ui.e_2.a_2.b,
                padding, 40f, padding, 11f), TagClickLambda(view, listState, intValue))
            // Box holding the tag title
            composer.f(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.B()
            val localMap = composer.y()
            val nodeFactory = z1.f_2.a_2.b_4
            val content = s_2.a(modifier)
            if (composer.u() !is s0.d_2) {
                a1.f_2.O()
            }
            composer.s()
            if (composer.m()) {
                composer.G(nodeFactory)
            } else {
                composer.z()
            }
            k3_2.f(composer, measurePolicy, z1.f_2.a_2.f_4)
            k3_2.f(composer, localMap, z1.f_2.a_2.e_4)
            val setKeyHash = z1.f_2.a_2.i
            if (composer.m() || composer.g() != compositeKeyHash) {
                i0_2.e(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
            }
            b1_2.e(0, content, p2_2(composer), composer, 2058660585)
            val textStyle = view.textStyle
            // Only the name, view.textColor and view.textStyle vary per row; the remaining styling
            // arguments are fixed zero, null or false values.
            y5_2.b(str, null, view.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle,
                composer, 0, 0, 65530)
            androidx.activity.f_2.d(composer)
        }
        return Unit
    }
}
