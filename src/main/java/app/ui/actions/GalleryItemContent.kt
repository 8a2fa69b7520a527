package app.ui.actions

import androidx.fragment.app.b1_2

import com.obvomex.custom.R
import com.obvomex.custom.ui.activities.GalleryActivity

import d0.i0_2

import s0.j_2
import s0.k3_2
import s0.p2_2

import z.p0_2

/** Content of one thumbnail in the gallery row. */
internal class GalleryItemContent(
    private val activity: GalleryActivity
) : (d0.b_2, Int, j_2, Int) -> Unit {
    override operator fun invoke(lazyItemScope: d0.b_2, index: Int, composer: j_2, bits: Int) {
        var shifted = bits
        // When the caller leaves the index bits unset, they are filled from whether the composer
        // sees the index as changed: 32 if it changed, 16 if not.
        if ((bits and 112) == 0) {
            shifted = shifted or if (composer.i(index)) 32 else 16
        }
        // Drawing is skipped only when the index is unchanged and the composer allows skipping.
        if ((shifted and 721) == 144 && composer.t()) {
            composer.w()
        } else {
            val content = androidx.compose.ui.e_2.a_2.b
            val padded = androidx.compose.foundation.layout.e_2.d(content, 4f)
            // Only the thumbnail at selectedIndex gets the 1.0 value; every other thumbnail gets
            // 0.0, so exactly one looks selected.
            val modified = ka.c_2.f(
                androidx.compose.foundation.e_2.c(a1.f_2.r(padded, i0.g_2.a(10f)), GalleryTabClick(activity, index)),
                if (activity.selectedIndex == index) 1.0f else 0.0f,
                k1.u_2.c,
                i0.g_2.a(10f)
            )
            composer.f(733328855)
            val measurePolicy = c0.g_2.c(e1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val compositeKeyHash = composer.B()
            val locals = composer.y()
            val factory = z1.f_2.a_2.b_4
            val wrapped = x1.s_2.a(modified)
            // Throws when the composer's applier is not of the expected type, so the layout node
            // is never built against a different tree.
            if (composer.u() !is s0.d_2) {
                a1.f_2.O()
                throw NullPointerException()
            }
            composer.s()
            // When inserting, a new node is created from the factory; otherwise the existing node
            // is reused.
            if (composer.m()) {
                composer.G(factory)
            } else {
                composer.z()
            }
            k3_2.f(composer, measurePolicy, z1.f_2.a_2.f_4)
            k3_2.f(composer, locals, z1.f_2.a_2.e_4)
            // The composite key hash is written again only on insert or when the stored value
            // differs.
            if (composer.m() || composer.g() != compositeKeyHash) {
                i0_2.e(compositeKeyHash, composer, compositeKeyHash, z1.f_2.a_2.i)
            }
            b1_2.e(0, wrapped, p2_2(composer), composer, 2058660585)
            // Throws if index is outside images; the row size comes from images, so the two must
            // stay in step.
            val model = activity.images[index]
            val placeholderPainter = d2.d_2.a(R.drawable.img_placeholder, composer)
            // The same placeholder image is used both while loading and on error.
            val errorPainter = d2.d_2.a(R.drawable.img_placeholder, composer)
            val painter = b6.o_2.b(model, placeholderPainter, errorPainter, null, null, composer, 576, 504)
            p0_2.a(
                painter,
                "",
                a1.f_2.r(androidx.compose.foundation.layout.f_2.l(content, 80f), i0.g_2.a(10f)),
                null,
                x1.f_2.a_2.f,
                0.0f,
                null,
                composer,
                24624,
                104
            )
            androidx.activity.f_2.d(composer)
        }
    }
}
