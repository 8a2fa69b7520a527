package app.ui.actions

import com.obvomex.custom.ui.activities.GalleryActivity

import d0.o0_2

import s0.c0_2
import s0.j_2
import s0.m0_2

/** Screen content: the horizontal gallery thumbnail row. */
internal class GalleryScreenContent(
    private val activity: GalleryActivity
) : (j_2, Int) -> Unit {
    override operator fun invoke(composer: j_2, changed: Int) {
        // The body is built unless the changed bits equal 2 and the composer allows skipping; in
        // that case it is skipped.
        if ((changed and 11) != 2 || !composer.t()) {
            val pagerState = o0_2.a(composer)
            composer.f(773894976)
            composer.f(-492369756)
            var current = composer.g()
            // The coroutine scope is created once, on the first composition, then stored and read
            // back on later runs, so launched jobs outlive any single recomposition.
            if (current == j_2.a_2.a) {
                val effectScope = m0_2.f(composer)
                val scoped = c0_2(effectScope)
                composer.A(scoped)
                current = scoped
            }
            composer.D()
            // The cast holds because this slot only ever receives a c0_2 stored just above.
            val scope = (current as c0_2).o
            composer.D()
            val rowContent = GalleryRowContent(activity, scope, pagerState)
            d0.a_2.b(
                null,
                pagerState,
                null,
                false,
                null,
                null,
                null,
                false,
                rowContent,
                composer,
                0,
                253
            )
        } else {
            composer.w()
        }
    }
}
