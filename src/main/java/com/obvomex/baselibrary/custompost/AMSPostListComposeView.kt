/*
 * Shows a paged feed of posts as either a one-column list or a two-column grid, with a loading
 * indicator and empty or error images in their place when needed. Posts arrive through
 * submitPagingData into one paging adapter. That adapter's load-state listener calls
 * handleLoadState, which decides which child views are visible and redraws the Compose toolbar.
 * Requests for data go out through the PostListListener: updateData calls getPostResponse, while
 * swipe-to-refresh and taps on the error views call onRefresh through refresh. The flags
 * isGridMode, filterSelected and dataUpdated are shared between the toolbar, the load-state
 * handler and the public methods, and calls made before setListener reach no listener.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import util.AppLog
import com.obvomex.custom.R
import melretec.PostListAdapter as AMSPostListComposeAdapter
import melretec.PostItem
import melretec.PostListListener
import shimmer.ShimmerComponents
import theme.AmsGlobals
import theme.ThemeColors
import theme.AMSFonts

/**
 * Child views are held as nullable fields filled in by init, so every later access uses safe calls
 * and does nothing for a view id the inflated layout lacks.
 */
class AMSPostListComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * Both helpers take the view as a parameter, and because they sit inside the class they can
     * read and write its private fields directly.
     */
    companion object {
        // Header row with the sort, filter and grid/list toggle icons
        @Composable
        fun drawToolbar(postListView: AMSPostListComposeView) {
            // The remember states live as long as the toolbar's composition, so they hold the
            // toggle positions between recompositions.
            val filterClicked = remember { mutableStateOf(false) }
            val sortClicked = remember { mutableStateOf(false) }
            // Seeded from isGridMode so the toggle icon matches the mode the lists are already in
            // when the toolbar is first composed.
            val gridState = remember { mutableStateOf(postListView.isGridMode) }
            Box(Modifier) {
                Row(
                    modifier = Modifier.height(45.dp).background(Color.Transparent).padding(15.dp, 14.dp, 15.dp, 14.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // sortButtonVisible is a val fixed at true, so this branch always runs.
                    if (postListView.sortButtonVisible) {
                        Box(
                            Modifier.padding(0.dp, 0.dp, 30.dp, 0.dp).align(Alignment.CenterVertically)
                                .clickable { sortClicked.value = !sortClicked.value }
                        ) {
                            // The sort dot follows the local sortClicked toggle; the filter dot
                            // further down reads filterSelected, which the filter icon toggles.
                            if (sortClicked.value) {
                                Image(
                                    painter = painterResource(R.drawable.nc_post_sort),
                                    contentDescription = "",
                                    modifier = Modifier.size(17.dp),
                                    colorFilter = ColorFilter.tint(postListView.iconColor)
                                )
                                // A 4 dp dot in the accent colour, pinned to the top-end corner of
                                // the icon's box, marks the option as active.
                                Box(
                                    Modifier.size(4.dp)
                                        .background(postListView.borderColor, CircleShape)
                                        .align(Alignment.TopEnd)
                                )
                            } else {
                                Image(
                                    painter = painterResource(R.drawable.nc_post_sort),
                                    contentDescription = null,
                                    modifier = Modifier.size(17.dp),
                                    colorFilter = ColorFilter.tint(postListView.iconColor)
                                )
                            }
                        }
                    }
                    if (postListView.filterButtonVisible) {
                        // The click flips the local filterClicked state and copies it into the
                        // view's filterSelected, which handleLoadState reads to decide whether an
                        // empty result still shows the toolbar.
                        Box(
                            Modifier.padding(0.dp, 0.dp, 15.dp, 0.dp).align(Alignment.CenterVertically)
                                .clickable { filterClicked.value = !filterClicked.value; postListView.filterSelected = filterClicked.value }
                        ) {
                            if (postListView.filterSelected) {
                                Image(
                                    painter = painterResource(R.drawable.nc_post_filter),
                                    contentDescription = null,
                                    modifier = Modifier.size(17.dp),
                                    colorFilter = ColorFilter.tint(postListView.iconColor)
                                )
                                Box(
                                    Modifier.size(4.dp)
                                        .background(postListView.borderColor, CircleShape)
                                        .align(Alignment.TopEnd)
                                )
                            } else {
                                Image(
                                    painter = painterResource(R.drawable.nc_post_filter),
                                    contentDescription = null,
                                    modifier = Modifier.size(17.dp),
                                    colorFilter = ColorFilter.tint(postListView.iconColor)
                                )
                            }
                        }
                    }
                    // The inner row fills the remaining width and aligns to the end, which pushes
                    // the view toggle to the far side, away from the sort and filter icons.
                    Row(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon names the mode a tap switches to: in list mode (gridState
                        // false) it shows the grid icon, and in grid mode it shows the list icon.
                        Image(
                            painter = painterResource(
                                if (!gridState.value) R.drawable.nc_post_grid else R.drawable.nc_post_list
                            ),
                            contentDescription = "",
                            modifier = Modifier.height(16.dp).width(16.dp).align(Alignment.CenterVertically).clickable {
                                // Order matters: the local state flips first, then the view's flag
                                // is set, and only then is visibility recomputed from that flag.
                                // Both lists share one adapter, so switching needs no reload.
                                gridState.value = !gridState.value
                                postListView.setGrid(gridState.value)
                                postListView.updateListVisibility()
                            },
                            colorFilter = ColorFilter.tint(postListView.iconColor)
                        )
                    }
                }
            }
        }

        /**
         * Only source.refresh is inspected, so append and prepend states while paging further
         * never change what is shown here.
         */
        fun handleLoadState(
            postListView: AMSPostListComposeView,
            state: CombinedLoadStates
        ) {
            when (state.source.refresh) {
                is LoadState.NotLoading -> {
                    // A null adapter counts as zero items and takes the empty branch.
                    val itemCount = postListView.pagingAdapter?.itemCount?:0
                    if (itemCount>0) {
                        Log.i("Base Library", "Inside Notloading 1")
                        // The grid is shown first, but resetListVisibility right after leaves only
                        // the list matching isGridMode visible.
                        postListView.gridRecyclerView?.visibility = VISIBLE
                        postListView.resetListVisibility()
                        postListView.hideImages()
                        // dataUpdated is set by updateData. The scrolls are posted so they run
                        // after the new rows are laid out, and the flag is cleared so later loads
                        // keep the scroll position.
                        if (postListView.dataUpdated) {
                            postListView.gridRecyclerView?.post {
                                postListView.gridRecyclerView?.scrollToPosition(0)
                            }
                            postListView.listRecyclerView?.post {
                                postListView.listRecyclerView?.scrollToPosition(0)
                            }
                            postListView.dataUpdated = false
                        }

                        postListView.showPostList()
                    } else {
                        Log.i("Base Library", "Inside Notloading 2")
                        postListView.gridRecyclerView?.visibility = GONE
                        postListView.listRecyclerView?.visibility = GONE
                        postListView.noBlogImage?.setImageResource(ThemeColors.noDataImage())
                        postListView.noBlogImage?.visibility = View.VISIBLE
                        postListView.noInternetImage?.visibility = GONE
                        postListView.gridRecyclerView?.visibility = GONE
                        postListView.listRecyclerView?.visibility = GONE
                        postListView.hideLoading()
                        // With no filter active and hasContent false, the toolbar is cleared to
                        // empty content; with a filter active it stays, so the filter can still be
                        // turned off on an empty result.
                        if(!postListView.filterSelected && !postListView.hasContent){
                            postListView.postComposeView?.setContent { }
                        }else{
                            postListView.showPostList()
                        }
                    }
                    // Runs in both branches, so the spinner or shimmer is gone whether or not
                    // posts arrived.
                    postListView.hideLoading()
                }
                is LoadState.Loading -> {
                    AppLog.debug("Base Library", "Inside Load State Loading")
                    // Both lists and both images are hidden so only the loading indicator shows
                    // while the first page loads.
                    postListView.gridRecyclerView?.visibility = GONE
                    postListView.listRecyclerView?.visibility = GONE
                    postListView.hideImages()
                    postListView.showLoadingState()
                }
                is LoadState.Error -> {
                    AppLog.debug("Base Library", "Inside Load State Error")
                    // Error hides the lists and loading indicator and shows the error image, which
                    // taps back into refresh.
                    postListView.gridRecyclerView?.visibility = GONE
                    postListView.listRecyclerView?.visibility = GONE
                    postListView.hideLoading()
                    postListView.showConnectionError()
                }
            }
        }
    }

    private var postAdapter: AMSPostListComposeAdapter? = null
    private var pagingAdapter: AMSPostListComposeAdapter? = null
    /**
     * Set by updateData and consumed once by the next NotLoading state in handleLoadState.
     */
    private var dataUpdated = false
    private var hasContent = false
    /**
     * Written by the toolbar's filter icon and read by handleLoadState; it is not Compose state.
     */
    private var filterSelected = false
    /**
     * Set true by showEmptyState and reset to false by resetListVisibility.
     */
    private var isErrorShown= false
    private var isLoading=false
    private var isGridMode = false;

    private var listener: PostListListener? = null
    private var swipeRefreshEnabled = true

    /**
     * Read once at construction, so a later change to AmsGlobals.isShimmerEnabled does not affect
     * this view.
     */
    private val useShimmer = AmsGlobals.isShimmerEnabled
    /**
     * showLoading and the two button flags are fixed vals, so their checks always pass.
     */
    private val showLoading = true
    private val sortButtonVisible = true
    private val filterButtonVisible = true
    /**
     * Starting theme colours; applyTheme recomputes all three from ThemeColors, so a theme change
     * shows up only after it runs.
     */
    private var borderColor = ThemeColors.accentColor
    private var backgroundColor = if(ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
        ThemeColors.darkBackground
    }else {
        ThemeColors.lightBackground
    }
    private var iconColor =  if(ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
        ThemeColors.darkIconColor
    }else {
        ThemeColors.lightIconColor
    }

    private val context:Context
    private var noBlogImage: ImageView?=null
    private var noInternetImage: ImageView?=null
    private var postComposeView: ComposeView?=null
    private var timeoutLayout: ConstraintLayout?=null
    private var swipeRefreshLayout: SwipeRefreshLayout?=null
    private var listRecyclerView: RecyclerView? = null
    private var gridRecyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var shimmerComposeView: ComposeView? = null

    /**
     * With dataUpdated set, the shared adapter is refreshed and both lists are scrolled to the
     * top; in every case the loading state is shown and the listener is asked for new posts.
     */
    private fun getPostDataSort() {
        applyTheme()
        if (dataUpdated) {
            // gridRecyclerView holds the same adapter instance as the list, so this cast and
            // refresh act on the one adapter both lists share.
            if (gridRecyclerView?.adapter != null) {
                (gridRecyclerView?.adapter as AMSPostListComposeAdapter).refresh()
                gridRecyclerView?.setVisibility(View.GONE)
                listRecyclerView?.setVisibility(View.GONE)
                gridRecyclerView?.post {
                    gridRecyclerView?.scrollToPosition(0)
                }
                listRecyclerView?.post {
                    listRecyclerView?.scrollToPosition(0)
                }
            }

        }
        hideImages()
        setBackgroundColor(backgroundColor.toArgb())
        // Shows the list matching isGridMode again, which undoes the hiding above, and clears
        // isErrorShown.
        resetListVisibility()
        showLoadingState()
        listener?.getPostResponse()
    }
    init {
        // The style is built here but not kept
        TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AMSFonts.fontFamily
        )
        this.context = context
        setFitsSystemWindows(true)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.ams_postlist_view, this, true)

        noBlogImage = findViewById<ImageView>(R.id.img_no_blog)
        noInternetImage = findViewById<ImageView>(R.id.img_no_internet)
        postComposeView = findViewById<ComposeView>(R.id.post_view)
        timeoutLayout = findViewById<ConstraintLayout>(R.id.timeout_root)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        listRecyclerView = findViewById(R.id.postListGridView1)
        gridRecyclerView = findViewById(R.id.postListGridView2)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        shimmerComposeView = findViewById<ComposeView>(R.id.composeShimmerView)
        val topLayout: RelativeLayout = findViewById(R.id.relativeTop)
        // One paging adapter feeds both lists: one column in the list, two in the grid.
        pagingAdapter = AMSPostListComposeAdapter(context, false) { listener?.onPostSelected(it) }
        // Every change in the adapter's load states goes through handleLoadState, so visibility is
        // driven by paging rather than by the caller.
        pagingAdapter?.addLoadStateListener { handleLoadState(this, it) }
        listRecyclerView?.layoutManager = LinearLayoutManager(context)
        // A span count of 2 gives the grid two columns, while the list's LinearLayoutManager gives
        // one.
        gridRecyclerView?.layoutManager = GridLayoutManager(context, 2)
        listRecyclerView?.adapter = pagingAdapter
        gridRecyclerView?.adapter = pagingAdapter
        // swipeRefreshEnabled is still true here in init; setSwipeRefresh enables or disables the
        // layout later.
        if(swipeRefreshEnabled) {
            swipeRefreshLayout?.isEnabled = true
            swipeRefreshLayout?.setOnRefreshListener {
                //call refresh
                refresh()
            }
        } else {
            swipeRefreshLayout?.isEnabled = false
        }

        // Tapping either the error image or the timeout layout retries through refresh.
        noInternetImage?.setOnClickListener {
            refresh()
        }
        timeoutLayout?.setOnClickListener() {
            refresh()
        }
        setBackgroundColor(backgroundColor.toArgb())

    }
    fun hideImages(){
        noBlogImage?.visibility = View.GONE
        noInternetImage?.visibility = View.GONE
    }

    /**
     * Hides both the progress bar and the shimmer, whichever one showLoadingState used.
     */
    fun hideLoading(){
        progressBar?.visibility = GONE
        shimmerComposeView?.visibility = View.GONE
        isLoading = false

    }
    /**
     * Shows exactly one list, chosen by isGridMode. An exception while switching hides the loading
     * indicator, so it does not stay on screen.
     */
    fun updateListVisibility(){
        try {
            if(isGridMode) {
                gridRecyclerView?.visibility=VISIBLE
                listRecyclerView?.visibility=GONE
            }else{
                gridRecyclerView?.visibility=GONE
                listRecyclerView?.visibility=VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoading()
        }


    }
    /**
     * The swipe spinner is stopped first because this view shows its own loading state. When
     * offline, showEmptyState shows the no-internet image, and the listener is not called.
     */
    fun refresh() {
        swipeRefreshLayout?.isRefreshing = false
        if(AppLog.isNetworkAvailable(context)) {
            AppLog.log("In refresh")
            updateListVisibility()
            showLoadingState()
            hideImages()
            listener?.onRefresh()
        } else {
            showEmptyState()
        }
    }
    /**
     * Setting the item animators to null turns off row animations in both lists, so rows appear
     * without change animations when data or mode changes.
     */
    fun resetListVisibility() {
        gridRecyclerView?.itemAnimator = null
        listRecyclerView?.itemAnimator = null
        if(isGridMode){
            gridRecyclerView?.visibility = VISIBLE
            listRecyclerView?.visibility = GONE
        }else{
            gridRecyclerView?.visibility = GONE
            listRecyclerView?.visibility = VISIBLE
        }

        isErrorShown = false
    }
    /**
     * Return the containers in the inflated layout where callers place banner views.
     */
    fun getBottomAdView(): LinearLayout {
        return findViewById(R.id.adViewBottom)
    }
    fun getTopAdView(): LinearLayout {
        return findViewById(R.id.adView)
    }
    /**
     * applyTheme runs first so the toolbar composes with the current icon and accent colours.
     */
    fun showPostList() {
        applyTheme()
        postComposeView?.setContent{
            drawToolbar(this)
        }
        postComposeView?.setEnabled(false)

    }

    /**
     * The progress bar is shown first and then swapped for the shimmer when useShimmer is true.
     * The shimmer draws a grid or list placeholder to match isGridMode.
     */
    fun showLoadingState() {
        if (showLoading) {
            isLoading=true
            progressBar?.visibility = VISIBLE
            if(useShimmer){
                progressBar?.visibility = GONE
                shimmerComposeView?.setContent{
                    ShimmerComponents.ShimmerListComponent(isGridMode)
                    shimmerComposeView?.visibility = VISIBLE
                }
            }
        }
    }
    /**
     * Uses the same image view as showEmptyState but with the error drawable, and leaves
     * isErrorShown unchanged.
     */
    fun showConnectionError() {
        noInternetImage?.setImageResource(ThemeColors.errorImage())
        noInternetImage?.visibility = View.VISIBLE
        noBlogImage?.visibility = View.GONE
        gridRecyclerView?.visibility = GONE
        listRecyclerView?.visibility = GONE
        hideLoading()
    }
    /**
     * Shown when refresh finds no network; it hides both lists and any loading indicator, and
     * marks isErrorShown.
     */
    fun showEmptyState() {
        noInternetImage?.setImageResource(ThemeColors.noInternetImage())
        noBlogImage?.visibility = GONE
        noInternetImage?.visibility = View.VISIBLE
        listRecyclerView?.visibility = GONE
        gridRecyclerView?.visibility = GONE
        hideLoading()
        isErrorShown = true
    }

    /**
     * Passing true also refreshes the adapter and scrolls both lists to the top once the new data
     * arrives; passing false only shows loading and asks the listener for posts.
     */
    fun updateData(dataUpdatedValue: Boolean) {
        AppLog.debug("Base Library", "Inside Update Data")
        dataUpdated = dataUpdatedValue
        getPostDataSort()
    }


    /**
     * Must be called from a coroutine. The adapter's load states for this data reach
     * handleLoadState through the listener added in init.
     */
    suspend fun submitPagingData(pagingData: PagingData<PostItem>) {
        if (pagingAdapter != null) {
            AppLog.debug("Base Library", "Inside Submit Grid -")
            pagingAdapter?.submitData(pagingData)
        }
    }

    /**
     * Re-reads the accent, background and icon colours from ThemeColors and repaints this view's
     * background, so a theme switch takes effect.
     */
    fun applyTheme() {
        borderColor = ThemeColors.accentColor
        backgroundColor = if(ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
            ThemeColors.darkBackground
        }else {
            ThemeColors.lightBackground
        }
        iconColor =  if(ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
            ThemeColors.darkIconColor
        }else {
            ThemeColors.lightIconColor
        }
        setBackgroundColor(backgroundColor.toArgb())
    }

    /**
     * Only stores the mode. updateListVisibility or resetListVisibility must run afterwards for
     * the visible list to change, as the toolbar toggle does.
     */
    fun setGrid(enabled: Boolean) {
        isGridMode = enabled
    }
    fun setListener(amsListener: PostListListener) {
        listener = amsListener
    }
    /**
     * The refresh listener was attached in init, so enabling swipe-to-refresh here later works
     * without attaching it again.
     */
    fun setSwipeRefresh(swipeRefresh: Boolean) {
        swipeRefreshEnabled = swipeRefresh
        swipeRefreshLayout?.isEnabled = swipeRefresh
    }

}
