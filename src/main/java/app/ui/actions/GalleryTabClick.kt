package app.ui.actions

import com.obvomex.custom.ui.activities.GalleryActivity

import util.AppLog

/** Click on a gallery thumbnail: shows that page and marks it as selected. */
internal class GalleryTabClick(
    private val activity: GalleryActivity,
    private val index: Int
) : () -> Unit {
    override operator fun invoke() {
        AppLog.log("Clicked")
        // Moves the pager first, then records the index that the thumbnails read to draw the
        // selection highlight.
        activity.viewPager().currentItem = index
        activity.selectedIndex = index
    }
}
