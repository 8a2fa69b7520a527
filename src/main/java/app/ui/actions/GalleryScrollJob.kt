package app.ui.actions

import com.obvomex.custom.ui.activities.GalleryActivity

import d0.k0_2

/** Scrolls the thumbnail row to the selected image. */
internal class GalleryScrollJob(
    private val pagerState: k0_2,
    private val activity: GalleryActivity
) {
    suspend fun run() {
        // Scrolls to selectedIndex at offset 0, with 100 as the duration argument.
        pagerState.d.h(f0.f_2(activity.selectedIndex, 0, 100, pagerState.d, pagerState.h, null))
    }
}
