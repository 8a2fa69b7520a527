package pagelist.compose

import android.view.View
import android.widget.LinearLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import melretec.PostItem

/** What a page's blocks and its title bar ask of the screen that shows AMSPageDetailView. */
interface PageListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton)
    fun onUrlClick(url: String)
    fun onButtonClick(item: PageItem)
    fun onAuthMediaItemClick(url: String)
    /**
     * position is the index of the tapped image within images, the whole gallery.
     */
    fun onGalleryItemClick(position: Int, view: View, images: List<String>)
    fun onAuthViewPost(post: PostItem)
    fun onParseBanner(id: String, url: String, type: PageItem.Type, container: LinearLayout)
    fun onWebViewFocus()
    fun onWebViewResize()
}
