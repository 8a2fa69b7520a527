package app.ui.actions

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.obvomex.custom.ui.activities.GalleryActivity

/** Screen content: the horizontal gallery thumbnail row. */
internal class GalleryScreenContent(
    private val activity: GalleryActivity
) {
    @Composable
    operator fun invoke() {
        val pagerState = rememberLazyListState()
        // The coroutine scope is created once, on the first composition, so launched jobs outlive
        // any single recomposition.
        val scope = rememberCoroutineScope()
        LazyRow(state = pagerState, content = GalleryRowContent(activity, scope, pagerState))
    }
}
