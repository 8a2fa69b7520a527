/*
 * Item callback that puts the tag chips in a FlowRowLayout.FlowRow with fixed padding and spacing,
 * using TagRowsContent wrapped by a1.b_2.b as the row content. Only the second and third arguments
 * are used.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import pagelist.compose.TagItem
import widgets.FlowRowLayout
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function3

/** Lazy list item holding the flow row of tag chips. */
class TagListItem(private var view: AMSTagComposeView, private var tags: List<TagItem>) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as s0.j_2
        val changed = (p3 as Number).toInt()
        if ((changed and 81) != 16 || !composer.t()) {
            // This single value is passed as both spacing arguments of FlowRow.
            val spacing = 10f
            val alignment = e1.a_2.a_3.k
            val companion = androidx.compose.ui.e_2.a_2.b
            val edgePadding = 16f
            // edgePadding fills the first and last padding slots, and 20f and 40f fill the two in
            // the middle.
            val modifier = androidx.compose.foundation.layout.e_2.f(companion, edgePadding, 20f, 40f, edgePadding)
            FlowRowLayout.FlowRow(
                modifier,
                alignment,
                spacing,
                spacing,
                a1.b_2.b(composer, 37639447, TagRowsContent(view, tags)),
                composer,
                224694,
                0
            )
        } else {
            composer.w()
        }
        return Unit
    }
}
