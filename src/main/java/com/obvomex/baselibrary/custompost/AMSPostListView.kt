/*
 * Provides a custom RelativeLayout that inflates a post-list screen with a list RecyclerView and a
 * grid RecyclerView, icons for view mode, sort and filter, pull-to-refresh, a progress bar and two
 * ad containers. The grid flag decides which RecyclerView is visible. updateViewMode applies that
 * flag to the icons and to visibility, and clearPostList empties the grid adapter and hides both
 * lists before a new state is shown. Posts are not fetched here: a pull-to-refresh resets the
 * lists and calls getPostResponse on the PostListListener given to setListener. Select and
 * deselect events from the related-posts adapter go to that same listener.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvomex.custom.R

import melretec.PostListAdapter
import melretec.PostListListener
import melretec.PostSource
import melretec.RelatedPostsAdapter

import app.graphics.ColorUtils

import theme.AmsGlobals
import theme.ThemeColors

class AMSPostListView : RelativeLayout {
    /**
     * Set in the constructor and never cleared, so the context!! in setupRelatedProductsListView
     * has a value once the view exists.
     */
    private val context: Context?
    private var listener: PostListListener? = null
    private var relatedAdapter: RelatedPostsAdapter? = null
    private var listIcon: ImageView? = null
    private var gridIcon: ImageView? = null
    private var sortIcon: ImageView? = null
    private var filterIcon: ImageView? = null
    private var noBlogIcon: ImageView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var listRecyclerView: RecyclerView? = null
    private var gridRecyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    /**
     * True shows gridRecyclerView and false shows listRecyclerView; it starts false, so list mode
     * is the default.
     */
    private var grid = false
    private var swipeEnabled: Boolean = true
    companion object {
        const val DEFAULT_VALUE = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        fitsSystemWindows = true

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflating with attachToRoot true makes this view the parent, so the findViewById lookups
        // below search the inflated children.
        layoutInflater.inflate(R.layout.ams_post_list, this, true)
        listIcon = findViewById<ImageView>(R.id.img_list)
        gridIcon = findViewById<ImageView>(R.id.img_grid)
        sortIcon = findViewById<ImageView>(R.id.img_sort)
        filterIcon = findViewById<ImageView>(R.id.img_filter)
        noBlogIcon = findViewById<ImageView>(R.id.img_no_blog)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        listRecyclerView = findViewById<RecyclerView>(R.id.postListGridView1)
        gridRecyclerView = findViewById<RecyclerView>(R.id.postListGridView2)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val relativeTop = findViewById<RelativeLayout>(R.id.relativeTop)
        val filterText = findViewById<TextView>(R.id.tv_filter)
        val sortText = findViewById<TextView>(R.id.tv_sort)
        // swipeEnabled is read here, during construction; a later setSwipeRefresh call enables or
        // disables the layout.
        if (swipeEnabled) {
            swipeRefreshLayout?.isEnabled = true
            // The refresh spinner is stopped at once rather than when data arrives;
            // getPostDataSort then hands the reload to the listener.
            swipeRefreshLayout?.setOnRefreshListener { swipeRefreshLayout?.isRefreshing = false; getPostDataSort() }
        } else {
            swipeRefreshLayout?.isEnabled = false
        }
        // Each mode tap clears first, which hides both lists; updateViewMode then shows only the
        // chosen one and swaps the icon drawables.
        listIcon?.setOnClickListener{
            clearPostList()
            grid=false
            updateViewMode()
        }

        // A sort tap only runs clearPostList, so the lists stay hidden until a mode tap or refresh
        // shows one again.
        sortIcon?.setOnClickListener {
            clearPostList()

        }

        gridIcon?.setOnClickListener {
            clearPostList()
            grid=true
            updateViewMode()
        }

        filterIcon?.setOnClickListener {
            clearPostList()

        }

        // Background follows the current theme mode
        val background = if (ThemeColors.currentTheme == AmsGlobals.ThemeMode.DARK) ThemeColors.darkBackgroundColor else ThemeColors.lightBackgroundColor
        this.setBackgroundColor(ColorUtils.getColor(background))

    }

    private fun getPostDataSort() {
        // clearPostList can hide both lists, so the branch below must run after it to show the
        // list that matches grid. The no-posts icon is hidden because a new load is starting.
        clearPostList()
        noBlogIcon?.visibility = View.GONE
        if (grid) {
            gridRecyclerView?.visibility = View.VISIBLE
            listRecyclerView?.visibility = View.GONE
        } else {
            gridRecyclerView?.visibility = View.GONE
            listRecyclerView?.visibility = View.VISIBLE
        }

        listener?.getPostResponse()
    }

    private fun setupRelatedProductsListView(items: PostSource) {
        // The third callback argument is ignored. Each toggle is forwarded one item at a time:
        // onPostSelected when isSelected is true, onPostDeselected otherwise.
        relatedAdapter = RelatedPostsAdapter(context!!, items) { item, isSelected, selectedProducts ->
            listener?.let {
                if (isSelected) {
                    it.onPostSelected(item)
                } else {
                    it.onPostDeselected(item)
                }
            }
        }

        try {
            // A span count of 1 makes the grid manager lay out a single column.
            val manager = GridLayoutManager(context, 1)
            listRecyclerView?.layoutManager = manager
            listRecyclerView?.adapter = relatedAdapter
            progressBar?.visibility = View.GONE
            updateViewMode()
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar?.visibility = View.GONE
        }

    }

    // Empties the grid adapter, hides both lists and scrolls them back to the top
    fun clearPostList() {

        // Nothing happens when the grid view has no adapter. When it has one, that adapter must be
        // a PostListAdapter or the cast throws. Only the grid adapter is cleared; the list adapter
        // keeps its items.
        if(gridRecyclerView?.adapter !== null) {
            val adapter = gridRecyclerView?.adapter as PostListAdapter
            adapter.clear()
            gridRecyclerView?.visibility = View.GONE
            listRecyclerView?.visibility = View.GONE
            scrollToTop()
        }
    }


    /**
     * Resolves the id against this view's resources; an unknown id throws
     * Resources.NotFoundException.
     */
    fun loadDrawable(idValue: Int): Drawable {
        val resources: Resources = resources
        return resources.getDrawable(idValue)
    }

    /**
     * The active mode gets its _select drawable. For example, grid=true loads menu_list and
     * menu_grid_select and shows the grid view.
     */
    fun updateViewMode() {
        try {
            if (grid) {
                listIcon?.setImageDrawable(loadDrawable(R.drawable.menu_list))
                gridIcon?.setImageDrawable(loadDrawable(R.drawable.menu_grid_select))

                gridRecyclerView?.visibility = View.VISIBLE
                listRecyclerView?.visibility = View.GONE
            } else {
                listIcon?.setImageDrawable(loadDrawable(R.drawable.menu_list_select))
                gridIcon?.setImageDrawable(loadDrawable(R.drawable.menu_grid))

                gridRecyclerView?.visibility = View.GONE
                listRecyclerView?.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
            progressBar?.visibility = View.GONE
        }

    }

    fun scrollToTop()
    {
        // The grid jumps to the top at once, while the list animates its scroll.
        gridRecyclerView?.scrollToPosition(0)
        listRecyclerView?.smoothScrollToPosition(0)

    }

    /**
     * Looked up again on each call; callers get the container from the inflated layout to put ad
     * views in.
     */
    fun getBottomAdView(): LinearLayout {
        return findViewById<LinearLayout>(R.id.adViewBottom)
    }

    fun getTopAdView(): LinearLayout {
        return findViewById<LinearLayout>(R.id.adView)
    }

    /**
     * Only stores the flag; icons and visibility change on the next updateViewMode, mode tap or
     * refresh.
     */
    fun setGrid(grid: Boolean) {
        this.grid = grid
    }

    fun setListener(amsListener: PostListListener) {
        listener = amsListener
    }

    /**
     * Stores the flag and enables or disables pull-to-refresh.
     */
    fun setSwipeRefresh(swipeRefresh: Boolean) {
        // The live layout is updated as well, because the constructor has already applied the
        // flag.
        swipeEnabled = swipeRefresh
        swipeRefreshLayout?.isEnabled = swipeRefresh
    }
}
