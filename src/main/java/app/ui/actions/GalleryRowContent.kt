package app.ui.actions

import com.obvomex.custom.ui.activities.GalleryActivity

import d0.g0_2
import d0.h0_2
import d0.k0_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the gallery row: one item per image, then a scroll to the selected one. */
internal class GalleryRowContent(
    private val activity: GalleryActivity,
    private val scope: CoroutineScope,
    private val pagerState: k0_2
) : (h0_2) -> Unit {
    override operator fun invoke(lazyListScope: h0_2) {
        val count = activity.images.size
        // Every item uses the same GalleryItemContent, which reads the selected index from the
        // activity each time it draws.
        val itemContent = a1.a_2(-839432215, GalleryItemContent(activity), true)
        lazyListScope.c(count, null, g0_2.o, itemContent)
        // A new scroll job is launched each time this content runs, so the row follows the current
        // selection.
        scope.launch { GalleryScrollJob(pagerState, activity).run() }
    }
}
