/*
 * Emits one text element through y5_2.b for each tag in order. Its modifier chain draws
 * view.tagBackgroundBrush with a value built from cornerRadius by i0.g_2.a, passes through
 * a1.f_2.r with that same value, adds 18f by 7f padding and attaches a TagClickAction for that
 * tag. The text itself is styled with view.textColor and view.smallTextStyle.
 */
package app.tagcategory.compose

import com.obvomex.baselibrary.tagsCat.AMSTagComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import pagelist.compose.TagItem
import k1.s0_2
import m0.y5_2

/** Draws one clickable text chip per tag. */
class TagRowsContent(private val view: AMSTagComposeView, private val tags: List<TagItem>) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as s0.j_2
        if (((p2 as Number).toInt() and 11) != 2 || !composer.t()) {
            // An empty tag list emits nothing.
            for (tag in tags) {
                // A null name becomes an empty string, so that tag still gets a chip with blank
                // text instead of being skipped.
                val name = tag.name ?: ""
                // These view properties are read again for each tag inside the loop.
                val textColor = view.textColor
                val textStyle = view.smallTextStyle
                val companion = androidx.compose.ui.e_2.a_2.b
                val background: s0_2 = view.tagBackgroundBrush
                val cornerRadius = 20f
                // Each chip gets its own TagClickAction holding its tag, so a click reports that
                // specific tag and not the last one in the loop.
                y5_2.b(
                    name,
                    androidx.compose.foundation.e_2.c(
                        androidx.compose.foundation.layout.e_2.e(
                            a1.f_2.r(
                                androidx.compose.foundation.c_2.a(
                                    companion, background, i0.g_2.a(cornerRadius), 4
                                ),
                                i0.g_2.a(cornerRadius)
                            ),
                            18f, 7f
                        ),
                        TagClickAction(view, tag)
                    ),
                    textColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    2,
                    false,
                    0,
                    0,
                    null,
                    textStyle,
                    composer,
                    0,
                    48,
                    63480
                )
            }
        } else {
            composer.w()
        }
        return Unit
    }
}
