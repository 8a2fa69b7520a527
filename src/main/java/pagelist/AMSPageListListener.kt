package pagelist

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the page list asks of its screen: a page tapped, a page's sub-pages, a refresh, the title bar's button. */
interface AMSPageListListener {
    fun onPageClick(item: AMSPageItem)
    /**
     * The arrow opens a page's sub-pages, while a tap on the row opens the page.
     */
    fun onPageArrowClick(item: AMSPageItem)
    fun refresh()
    fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton)
}
