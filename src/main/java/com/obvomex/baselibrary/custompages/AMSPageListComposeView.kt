/*
 * Shows a list of pages inside a ConstraintLayout that holds a title bar, a progress bar, a
 * shimmer area and a ComposeView for the content. Construction inflates the layout, sets up the
 * title bar and starts in the loading state. Callers then call updatePageList,
 * showSwipeRefreshIcon or showEmptyContent, and each of these hides the loading views and replaces
 * the ComposeView content. Theme colours and the row modifiers are worked out when a list is set
 * and kept in fields that the composables read. Taps on rows, on arrows and on the title bar's
 * left button, and refresh gestures, go to the AMSPageListListener given to setPageListener; with
 * no listener set they do nothing.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.compose.LazyPagingItems

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R

import config.AppConfig as AMSLog

import pagelist.AMSCustomPageListener
import pagelist.AMSPageItem
import pagelist.AMSPageListListener
import pagelist.AMSPageUiConfig

import theme.ThemeColors as AMSColors
import theme.AMSFonts
import theme.AmsGlobals as AMSThemeSettings
import theme.BrushUtils
import shimmer.ShimmerComponents

import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Is its own TitleBarListener, so title-bar events come back here; only the left-button click is
 * passed on.
 */
class AMSPageListComposeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), TitleBarListener {

    /**
     * Read once at construction, so changing the global shimmer setting later does not affect an
     * existing view.
     */
    private val shimmerEnabled: Boolean = AMSThemeSettings.isShimmerEnabled
    private var pageListener: AMSPageListListener? = null
    private var uiConfig: AMSPageUiConfig = AMSPageUiConfig()
    /**
     * Holds the last non-empty list given to updatePageList; an empty update leaves the previous
     * value here.
     */
    var list: List<AMSPageItem> = ArrayList()
    private var swipeRefreshEnabled: Boolean = true

    /**
     * Starting colour taken from the theme mode; updatePageList and setUpGridView overwrite it
     * with resolveColor before drawing rows.
     */
    private var textColor = if (AMSColors.themeMode == AMSThemeSettings.ThemeMode.DARK) AMSColors.primaryColor else AMSColors.secondaryColor
    private var backgroundColor = BrushUtils.toBrush(AMSColors.resolveColorModel(AMSColors.backgroundLight, AMSColors.backgroundDark, null))
    /**
     * Fixes the colour from construction time, but Text also passes color = textColor explicitly,
     * and that argument overrides the style colour.
     */
    private val textStyle = TextStyle(
        color = textColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AMSFonts.fontFamily,
    )

    private lateinit var titleBar: AMSTitleBar
    private var pageItemsView: ComposeView? = null
    private var progressBar: ProgressBar? = null
    private var shimmerView: ComposeView? = null

    private val context: Context = context

    /**
     * Assigned just before the modifiers that use it are built, in updatePageList and
     * setUpGridView; reading it earlier would throw.
     */
    private lateinit var pageBoxColor: Brush
    private lateinit var pagingState: LazyPagingItems<AMSPageItem>

    /**
     * Paging version of the list: the row count comes from itemCount, and indexing pagingState
     * tells the pager which position is being read. Entries that are still null draw nothing.
     */
    private fun setUpGridView(pagingState: LazyPagingItems<AMSPageItem>) {
        this.pagingState = pagingState
        // A missing listType counts as "1"; only "2" changes the layout, and any other value gets
        // the default.
        val listType = uiConfig.listType ?: "1"
        pageBoxColor = BrushUtils.toBrush(AMSColors.resolveColorModel(AMSColors.secondaryLight, AMSColors.primaryColor, null))
        textColor = AMSColors.resolveColor(AMSColors.primaryColor, AMSColors.secondaryColor, null)
        backgroundColor = BrushUtils.toBrush(AMSColors.resolveColorModel(AMSColors.backgroundLight, AMSColors.backgroundDark, null))
        // For type "2": a rounded box (radius 10dp) filled with pageBoxColor, with 16dp side
        // margins and a 10dp gap above each box.
        val roundedBoxModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 10.dp,
                end = 16.dp,
                bottom = 0.dp
            )
            .background(pageBoxColor, shape = RoundedCornerShape(10.dp))
        // Row inside the rounded box: 30.7dp above and below, with 14dp/16dp inset from the box
        // edges.
        val roundedRowModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 14.dp,
                top = 30.7f.dp,
                end = 16.dp,
                bottom = 30.7f.dp
            )
        // Default layout: a transparent box with 16dp side margins and no gap between rows.
        var layoutBoxModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 0.dp
            )
            .background(Color.Transparent)
        // Default row padding of 30dp top and 21dp bottom, with no horizontal inset because the
        // box already gives it.
        var layoutRowModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = 30.dp,
                end = 0.dp,
                bottom = 21.dp
            )
        // list type "2" shows every page inside a rounded box
        if (listType == "2") {
            layoutBoxModifier = roundedBoxModifier
            layoutRowModifier = roundedRowModifier
        }

        // setContent replaces whatever the ComposeView was showing, such as the shimmer, the error
        // image or an earlier list.
        pageItemsView?.setContent {
            LazyColumn {
                items(pagingState.itemCount) { index ->
                    val pageItem = pagingState[index]
                    if (pageItem != null) {
                        drawPageItem(pageItem, layoutBoxModifier, layoutRowModifier)
                    }
                }
            }
        }
    }

    /**
     * Looks up the ad container in the inflated layout on every call; callers fill it themselves.
     */
    fun getBottomAdView(): LinearLayout {
        return this.findViewById(R.id.adViewBottom)
    }

    fun getTopAdView(): LinearLayout {
        return this.findViewById(R.id.adView)
    }

    /**
     * Only stores the flag; it takes effect the next time drawSwipeRefreshIcon composes, and
     * updatePageList overwrites it.
     */
    fun setSwipeRefresh(swipeRefresh: Boolean) {
        swipeRefreshEnabled = swipeRefresh
    }

    /**
     * titleBar is assigned in init, so these setters pass straight through to it after
     * construction.
     */
    fun setLeftButton(buttonType: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(buttonType)
    }

    fun setTitleHeading(msg: String) {
        titleBar.setTitleBarHeading(msg)
    }

    fun setPageListener(amsCustomListener: AMSCustomPageListener) {

    }

    /**
     * Replaces any earlier listener; every callback in this view reads this field at the moment of
     * the tap or gesture.
     */
    fun setPageListener(amsCustomListener: AMSPageListListener) {
        pageListener = amsCustomListener
    }

    /**
     * One row: the plain-text title takes the remaining width, and an arrow follows when the page
     * has children.
     */
    @Composable
    fun drawPageItem(i: AMSPageItem, layoutBoxModifier: Modifier, layoutRowModifier: Modifier) {

        Box(modifier = layoutBoxModifier) {

            Row(
                modifier = layoutRowModifier,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The first text shown is the HTML title turned into plain text; the translation
                // callback below can replace it later through this state.
                val spanned = remember {
                    mutableStateOf(
                        Html.fromHtml(
                            i.title.toString(),
                            Html.FROM_HTML_MODE_COMPACT
                        ).toString()
                    )
                }
                // the callback replaces the shown title text
                util.TranslationHelper.translate(
                    Html.fromHtml(
                        i.title.toString(),
                        Html.FROM_HTML_MODE_COMPACT
                    ).toString()
                ) { spanned.value = it }

                // weight(1f) leaves room for the arrow; tapping the title reports onPageClick, and
                // long titles are cut to two lines.
                Text(
                    text = spanned.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f)
                        .clickable {
                            pageListener?.onPageClick(i)
                        },
                    color = textColor,
                    maxLines = 2,
                    style = textStyle
                )

                // The arrow shows only when children is non-null and non-empty; tapping it reports
                // onPageArrowClick, not onPageClick.
                val childPages = i.children
                if (!childPages.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .clickable {
                                if (pageListener != null) {
                                    AMSLog.log(
                                        "Base Library",
                                        "call page Clicked"
                                    )
                                    pageListener!!.onPageArrowClick(i)
                                }
                            }
                            .clip(CircleShape)
                            .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    ) {

                        // SrcIn keeps the icon's shape but paints it in the text colour at half
                        // opacity.
                        Image(painterResource(id = R.drawable.ic_arrow_next), "",
                            modifier = Modifier
                                .size(15.dp)
                                .align(Alignment.CenterEnd),
                            colorFilter = ColorFilter.tint(
                                color = textColor.copy(alpha = 0.5f),
                                blendMode = BlendMode.SrcIn
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Full-size state screen: size is a drawable resource id. shouldShow picks the error form
     * (180x100dp, image tappable) or the empty form (219x120dp, image not tappable).
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun drawSwipeRefreshIcon(size: Int, shouldShow: Boolean) {

        var middleSizeDp = 120
        if (shouldShow == true) {
            middleSizeDp = 100
        }
        var endSizeDp = 219
        if (shouldShow == true) {
            endSizeDp = 180
        }
        val interactionSource = remember { MutableInteractionSource() }
        // Set to true when a pull starts onRefresh, which also asks the listener to refresh; it
        // drives the indicator's spinning state.
        val isRefreshing = remember { mutableStateOf(false) }
        val swipeRefreshState = rememberPullRefreshState(
            isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                pageListener?.refresh()
            }
        )

        // verticalScroll sits inside pullRefresh so that drags on the content reach pullRefresh as
        // nested scroll, even though the image fits. The second argument turns the gesture off
        // when swipe refresh is disabled.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(backgroundColor)
                .pullRefresh(swipeRefreshState, swipeRefreshEnabled)
                .verticalScroll(rememberScrollState())
        ) {

            // Turning off swipe refresh hides the indicator and disables the pullRefresh modifier.
            if (swipeRefreshEnabled) {
                PullRefreshIndicator(
                    isRefreshing.value,
                    swipeRefreshState,
                    Modifier.align(Alignment.TopCenter)
                )
            }
            // In the error form a tap on the image also asks the listener to refresh, with no
            // ripple because indication is null.
            if (shouldShow) {
                Image(painterResource(id = size), "",
                    modifier = Modifier
                        .size(endSizeDp.dp, middleSizeDp.dp)
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            if (shouldShow) {
                                pageListener?.refresh()
                            }
                        })
            } else {
                Image(painterResource(id = size), "",
                    modifier = Modifier
                        .size(endSizeDp.dp, middleSizeDp.dp)
                        .align(Alignment.Center))
            }
        }
    }

    /**
     * Placeholder list drawn in the shimmer view while loading.
     */
    @Composable
    private fun drawShimmer() = ShimmerComponents.ShimmerListComponent(false)

    /** No pages: the no-data image, with pull-to-refresh. */
    @Composable
    private fun drawEmptyContent() = drawSwipeRefreshIcon(AMSColors.noDataImage(), false)

    /**
     * This is the init block. Code in this block is executed when the object of the class is created.
     */
    init {

        setFitsSystemWindows(true) // do not overlap with the status bar

        //inflate layout for base Page
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the children become part of this view and the findViewById
        // calls below can find them.
        mInflater.inflate(R.layout.ams_page_compose_list, this, true)

        titleBar = findViewById(R.id.title_bar_page)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)


        pageItemsView = findViewById(R.id.page_items_recycler)

        progressBar = findViewById(R.id.progressBar)
        shimmerView = findViewById(R.id.pageComposeShimmer)

        // A new view starts in the loading state until one of the content methods is called.
        showProgress()


    }




    /***********************************
     * Dynamic Page Select Methods
     **********************************/
    fun showProgress() {

        // The progress bar is shown first; when shimmer is enabled it is swapped for the shimmer
        // view. The items view is left as it is.
        progressBar?.visibility = View.VISIBLE
        if (shimmerEnabled) {
            AMSLog.log("Base Library", "Show Progress")
            progressBar?.visibility = View.GONE
            shimmerView?.visibility = View.VISIBLE
            shimmerView?.setContent {
                drawShimmer()
            }
        }

    }

    /**
     * Hides both loading views and shows the items view; every content-setting method calls this.
     */
    fun hideProgress() {
        AMSLog.log("Base Library", "Hide Progress")
        progressBar?.visibility = View.GONE
        shimmerView?.visibility = View.GONE
        pageItemsView?.visibility = View.VISIBLE

    }

    /**
     * Error state: the error image can be tapped or pulled to refresh. Uses !!, so the layout must
     * contain page_items_recycler.
     */
    fun showSwipeRefreshIcon() {
        hideProgress()
        pageItemsView!!.setContent {
            drawSwipeRefreshIcon(AMSColors.errorImage(), true)
        }
    }

    fun showEmptyContent() {
        hideProgress()
        pageItemsView!!.setContent {
            drawEmptyContent()
        }
    }

    /**
     * Empties the content but leaves visibility unchanged; the loading views stay hidden if they
     * were hidden.
     */
    fun clearContent() {
        pageItemsView!!.setContent { }
    }

    /**
     * Stores the config and the swipe flag before checking the list, so the empty view also
     * follows the new flag. For example, an empty list with false shows the no-data image with
     * pulling turned off and no indicator.
     */
    fun updatePageList(list: List<AMSPageItem>, uiValue: AMSPageUiConfig, swipeRefreshEnabled: Boolean) {

        this.uiConfig = uiValue
        this.swipeRefreshEnabled = swipeRefreshEnabled
        // Any non-empty list is drawn as rows; a list of size 0 falls through to the empty state.
        if (0 < list.size) {
            this.list = list
            val listType = uiConfig.listType ?: "1"
            pageBoxColor = BrushUtils.toBrush(AMSColors.resolveColorModel(AMSColors.secondaryLight, AMSColors.primaryColor, null))
            textColor = AMSColors.resolveColor(AMSColors.primaryColor, AMSColors.secondaryColor, null)
            backgroundColor = BrushUtils.toBrush(AMSColors.resolveColorModel(AMSColors.backgroundLight, AMSColors.backgroundDark, null))
            val roundedBoxModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 16.dp,
                    bottom = 0.dp
                )
                .background(pageBoxColor, shape = RoundedCornerShape(10.dp))
            val roundedRowModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 14.dp,
                    top = 30.7f.dp,
                    end = 16.dp,
                    bottom = 30.7f.dp
                )
            var layoutBoxModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp
                )
                .background(Color.Transparent)
            var layoutRowModifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 30.dp,
                    end = 0.dp,
                    bottom = 21.dp
                )
            // list type "2" shows every page inside a rounded box
            if (listType == "2") {
                layoutBoxModifier = roundedBoxModifier
                layoutRowModifier = roundedRowModifier
            }

            pageItemsView?.setContent {
                LazyColumn {
                    // Reads the field, which was just set to the parameter, so the row count and
                    // the indexing stay in step.
                    items(this@AMSPageListComposeView.list.size) { index ->
                        drawPageItem(this@AMSPageListComposeView.list[index], layoutBoxModifier, layoutRowModifier)
                    }
                }
            }
            // Hides the loading views after the content is set, so the list appears as the spinner
            // or shimmer goes away.
            hideProgress()
        }
        else {
            hideProgress()
            pageItemsView!!.setContent {
                drawEmptyContent()
            }
        }
    }


    /**
     * Passes the left-button tap to the listener only when one is set; this view does no
     * navigation of its own.
     */
    override fun onTitleBarLeftClick(buttonType: AMSTitleBar.LeftButton) {

        if (pageListener != null) {
            AMSLog.log("Base Library", "Inside page left")
            pageListener!!.onLeftButtonClick(buttonType)
        }
    }

    /**
     * Search events and right-button taps are ignored by this view.
     */
    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchClosed() {}

    override fun onTitleBarRightClick(buttonType: AMSTitleBar.RightButton) {}



}
