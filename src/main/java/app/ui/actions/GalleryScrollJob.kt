package app.ui.actions

import androidx.compose.foundation.lazy.LazyListState
import com.obvomex.custom.ui.activities.GalleryActivity

/** Scrolls the thumbnail row to the selected image. */
internal class GalleryScrollJob(
    private val pagerState: LazyListState,
    private val activity: GalleryActivity
) {
    suspend fun run() {
        pagerState.animateScrollToItem(activity.selectedIndex)
    }
}
