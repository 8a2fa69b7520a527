package app.ui.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import com.obvomex.custom.ui.activities.GalleryActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the gallery row: one item per image, then a scroll to the selected one. */
internal class GalleryRowContent(
    private val activity: GalleryActivity,
    private val scope: CoroutineScope,
    private val pagerState: LazyListState
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyListScope: LazyListScope) {
        val count = activity.images.size
        // Every item uses the same GalleryItemContent, which reads the selected index from the
        // activity each time it draws.
        val itemContent = GalleryItemContent(activity)
        lazyListScope.items(count) { index -> itemContent(this, index) }
        // A new scroll job is launched each time this content runs, so the row follows the current
        // selection.
        scope.launch { GalleryScrollJob(pagerState, activity).run() }
    }
}
