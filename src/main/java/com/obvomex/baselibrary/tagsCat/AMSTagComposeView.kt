/*
 * Hosts a tag list inside a RelativeLayout that inflates three children: a main ComposeView for
 * content, a classic ProgressBar and a second ComposeView for a Compose loader. It swaps among
 * them to show a fixed tag list, a paged tag list, an empty-state image or a loading indicator.
 * showTagList and bindPagingData first copy theme values into the shared brush and border fields,
 * then compose content that reads those fields. showLoader hides the content and shows one
 * progress view, and hideProgress undoes that. Taps and refreshes go to the ItemClickListener
 * given to setListener, and every refresh path calls showLoader before onRefresh.
 */
package com.obvomex.baselibrary.tagsCat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.obvomex.custom.R
import app.tagcategory.compose.AMSCategoryValue
import app.tagcategory.compose.ItemClickListener
import loader.LoaderView
import config.AppConfig
import pagelist.compose.TagItem
import theme.AmsGlobals
import theme.AmsGlobals.ThemeMode
import theme.AMSFonts
import theme.BrushUtils
import theme.ThemeColors

/**
 * The opt-in is needed because pullRefresh, rememberPullRefreshState and PullRefreshIndicator are
 * experimental Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
class AMSTagComposeView(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * Assigned in init from the inflated layout; every use goes through a safe call except the
     * `!!` in showTagList.
     */
    private var composeView: ComposeView? = null
    private var progressBar: ProgressBar? = null
    private var progressComposeView: ComposeView? = null

    /**
     * Internal so RefreshAction and TagClickAction can reach it; while it is null, taps and
     * refreshes only log or show the loader.
     */
    internal var listener: ItemClickListener? = null
    /**
     * Holds the last paged source given to bindPagingData.
     */
    var pagingData: LazyPagingItems<TagItem>? = null
    /**
     * Read only for the connectivity check when a paged load fails.
     */
    private val viewContext: Context? = context

    /**
     * Resolves dark and light defaults against the overrides in value and stores the results in
     * fields that the composables read. The border uses borderDefault for both arguments. These
     * fields are not Compose state, so changing them alone does not trigger recomposition; that is
     * why both entry points call this before setContent.
     */
    private fun setCatSettings(value: AMSCategoryValue) {
        primaryBrush = BrushUtils.toBrush(
            ThemeColors.resolveGradient(
                ThemeColors.backgroundDark, ThemeColors.backgroundLight, value.primaryGradient
            )
        )

        secondaryBrush = BrushUtils.toBrush(
            ThemeColors.resolveGradient(
                ThemeColors.secondaryDark, ThemeColors.secondaryLight, value.secondaryGradient
            )
        )

        borderColor = ThemeColors.resolveColor(
            ThemeColors.borderDefault, ThemeColors.borderDefault, value.borderColor
        )

    }

    /**
     * Runs inside progressComposeView and passes state straight to LoaderView.ShowLoader.
     */
    @Composable
    fun RenderContent(state: Boolean) {
        LoaderView.ShowLoader(state)
    }

    /**
     * Composes a non-paged list into composeView. Every uiType takes the same list-or-empty path,
     * so uiType never changes what appears. An empty list shows the no-data image instead, at the
     * smaller non-fullscreen size.
     */
    fun showTagList(
        amsPageListValue: List<TagItem>, value: AMSCategoryValue
    ) {
        setCatSettings(value)
        AppConfig.log("Base Library", "Called inside tag list")
        if (value.uiType == 1) {
            if (amsPageListValue.isNotEmpty()) {
                composeView?.setContent {
                    LazyColumn(
                        modifier = Modifier
                            .background(primaryBrush)
                            .fillMaxWidth()
                    ) {
                        // Each row's click hands the item object captured here to the listener,
                        // with no index lookup.
                        items(amsPageListValue) { amsItemModel ->
                            TagListItemView(
                                itemValue = amsItemModel,
                                primaryGradientBrush = primaryBrush,
                                secondaryGradientBrush = secondaryBrush,
                                largeTextStyle = largeTextStyle,
                                smallTextStyle = smallTextStyle,
                                borderColor = borderColor,
                                onClick = {
                                    listener?.onTagClick(amsItemModel)
                                }
                            )
                        }
                    }
                }
            } else {
                showEmptyImage(ThemeColors.noDataImage(), false)
            }
        } else {
            if (amsPageListValue.isNotEmpty()) {
                composeView!!.setContent {
                    LazyColumn(
                        modifier = Modifier
                            .background(primaryBrush)
                            .fillMaxWidth()
                    ) {
                        items(amsPageListValue) { amsItemModel ->
                            TagListItemView(
                                itemValue = amsItemModel,
                                primaryGradientBrush = primaryBrush,
                                secondaryGradientBrush = secondaryBrush,
                                largeTextStyle = largeTextStyle,
                                smallTextStyle = smallTextStyle,
                                borderColor = borderColor,
                                onClick = {
                                    listener?.onTagClick(amsItemModel)
                                }
                            )
                        }
                    }
                }
            } else {
                showEmptyImage(ThemeColors.noDataImage(), false)
            }
        }
    }

    /**
     * Flat light grey gradients stay in use until setCatSettings replaces them.
     */
    private var primaryBrush = Brush.verticalGradient(
        colors = listOf(Color(235, 235, 235), Color(235, 235, 235))
    )
    private var secondaryBrush = Brush.verticalGradient(
        colors = listOf(Color(235, 235, 235), Color(235, 235, 235))
    )
    /**
     * Evaluated once at construction, so a later theme switch is not picked up. Only the
     * empty-image screen uses it.
     */
    private val backgroundColor =
        if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.backgroundDark else ThemeColors.backgroundLight
    /**
     * Also read once; it decides which of the two progress views showLoader reveals.
     */
    private val useComposeProgress = AmsGlobals.useComposeProgress

    private val largeTextStyle = TextStyle(
        fontFamily = AMSFonts.fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )

    private val smallTextStyle = TextStyle(
        fontFamily = AMSFonts.fontFamily,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )

    /**
     * Black until setCatSettings sets the themed border.
     */
    private var borderColor = Color.Black

    /**
     * Kotlin runs initializers in source order, so the fields declared above already hold their
     * defaults here. Inflating with attachToRoot true adds the layout's children directly to this
     * RelativeLayout.
     */
    init {
        setFitsSystemWindows(true)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_tags_compose_layout, this, true)
        composeView = findViewById(R.id.composeTagsMain)
        progressBar = findViewById(R.id.progressBar)
        progressComposeView = findViewById(R.id.tagProgressBar)
    }

    /**
     * Keeps the paged source and composes a full-size Box that supports pull-to-refresh. Only
     * uiType 0 draws tag rows; for any other value the Box holds just the background and the
     * refresh indicator.
     */
    fun bindPagingData(
        amsPageListValue: LazyPagingItems<TagItem>, value: AMSCategoryValue
    ) {
        setCatSettings(value)
        pagingData = amsPageListValue
        composeView?.setContent {

            // Remembered per composition and shared with RefreshAction, which sets it to true and
            // then back to false inside its callback.
            val isRefreshing = remember {
                mutableStateOf(false)
            }
            val pullRefreshState = rememberPullRefreshState(
                isRefreshing.value, RefreshAction(this@AMSTagComposeView, isRefreshing)
            )

            Box(
                modifier = Modifier
                    .background(primaryBrush)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .pullRefresh(pullRefreshState)
            ) {
                if (value.uiType == 0) {
                    RenderPagingTags(
                        response = amsPageListValue
                    )
                }
                PullRefreshIndicator(
                    isRefreshing.value,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }

    /**
     * Emits one row per index up to itemCount and skips null placeholders. It then appends at most
     * one status element chosen from the load states, in this order: refresh loading, append
     * loading, any error, refresh not loading. For example, refresh not loading while append is
     * loading matches the second branch and only logs. Refresh not loading with zero items and no
     * append in progress shows the no-data image.
     */
    @Composable
    fun RenderPagingTags(
        response: LazyPagingItems<TagItem>

    ) {
        AppConfig.log("Base Library", "Inside tags Tag Paging")
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(0.dp),
            content = {
                items(count = response.itemCount) { index ->
                    response[index]?.let { amsItemModel ->
                        TagListItemView(
                            itemValue = amsItemModel,
                            primaryGradientBrush = primaryBrush,
                            secondaryGradientBrush = secondaryBrush,
                            largeTextStyle = largeTextStyle,
                            smallTextStyle = smallTextStyle,
                            borderColor = borderColor,
                            onClick = TagClickAction(this@AMSTagComposeView, response, index)
                        )
                    }
                }

                response.apply {
                    when {
                        loadState.refresh is LoadState.Loading -> {
                            // Runs while the list content is built, so every pass during a refresh
                            // hides composeView and shows the non-fullscreen loader. A later pass
                            // that reaches the NotLoading or error branch calls hideProgress to
                            // bring the content back.
                            showLoader(false)
                            AppConfig.log("Base Library", "is loading Refresh")
                        }

                        loadState.append is LoadState.Loading -> {
                            AppConfig.log("Base Library", "is loading Append")
                        }

                        loadState.refresh is LoadState.Error || loadState.append is LoadState.Error -> {
                            // A refresh error takes priority over an append error when both are
                            // present.
                            val loadError = (loadState.refresh as? LoadState.Error)
                                ?: (loadState.append as? LoadState.Error)
                            AppConfig.log(
                                "Base Library",
                                "is loading Error - ${this.itemCount} - ${loadError?.error?.message}"
                            )

                            // A null listener gives null, which is not true, so the error text
                            // still appears; only an explicit true suppresses it.
                            if (listener?.shouldHideErrorView() != true) {
                                var errorMessage = ThemeColors.somethingWentWrong()
                                // Safe to unwrap here because the field is filled from the
                                // non-null constructor context.
                                val connectivityManager =
                                    viewContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val activeNetwork = connectivityManager.activeNetwork
                                val networkCapabilities =
                                    if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
                                val isInternetAvailable = when {
                                    networkCapabilities == null -> false
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                                    else -> false
                                }
                                // Without a Wi-Fi or cellular transport the text becomes
                                // checkInternetConnection. Otherwise it stays somethingWentWrong.
                                // Other transports, such as ethernet or VPN, count as unavailable.
                                if (!isInternetAvailable) {
                                    errorMessage = ThemeColors.checkInternetConnection()
                                }
                                item {
                                    Text(text = errorMessage, style = largeTextStyle)
                                }
                            }
                            // Progress is hidden whether or not the error text was added.
                            hideProgress("Show Image")
                        }

                        loadState.refresh is LoadState.NotLoading -> {
                            AppConfig.log("Base Library", "Paging Tag Count")
                            // With 5 items only the progress views are hidden. With 0 items the
                            // no-data image is also appended as the only element after the rows.
                            if (response.itemCount > 0) {
                                hideProgress("Paging tag")
                            } else {
                                hideProgress("Show no post - paging")
                                item {
                                    Image(
                                        painter = painterResource(ThemeColors.noDataImage()),
                                        contentDescription = ""
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Hides both progress views and makes the content visible again; message is used only in the
     * log line.
     */
    fun hideProgress(message: String) {
        AppConfig.log("Base Library", "Hide called + $message")
        progressBar?.visibility = View.GONE
        progressComposeView?.visibility = View.GONE
        composeView?.visibility = View.VISIBLE
    }

    /**
     * The first value is the width and the second the height passed to size(), in dp: fullscreen
     * gives 180 by 100, otherwise 219 by 120. Whatever content composeView held before is
     * replaced.
     */
    fun showEmptyImage(imageRes: Int, isFullScreen: Boolean) {
        val heightParam = if (isFullScreen) 180 else 219
        val divideHeight = if (isFullScreen) 100 else 120
        AppConfig.log("Base Library", "Show Image")

        hideProgress("Show Image")

        composeView?.setContent {

            val interactionSource = remember {
                MutableInteractionSource()
            }

            val isRefreshing = remember {
                mutableStateOf(false)
            }
            // Does the same work as RefreshAction, written inline.
            val pullRefreshState = rememberPullRefreshState(isRefreshing.value, onRefresh = {
                AppConfig.log("Base Library", "refresh")
                isRefreshing.value = true
                showLoader(false)
                listener?.onRefresh()
                isRefreshing.value = false
            })

            // verticalScroll makes the Box scrollable, so the drag reaches pullRefresh through
            // nested scrolling even though the image does not fill the screen.
            Box(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .pullRefresh(pullRefreshState)
                    .verticalScroll(rememberScrollState())
            ) {
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = "",
                    modifier = Modifier
                        .size(heightParam.dp, divideHeight.dp)
                        .align(Alignment.Center)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            showLoader(isFullScreen)
                            listener?.onRefresh()
                        }
                )
                PullRefreshIndicator(
                    isRefreshing.value,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter)
                )
            }
        }
    }

    /**
     * Always hides the content, then reveals exactly one progress view according to the flag read
     * at construction. state reaches the loader only on the Compose path; the classic ProgressBar
     * ignores it.
     */
    fun showLoader(state: Boolean) {
        AppConfig.log("Base Library", "Show called")
        composeView?.visibility = View.GONE
        if (useComposeProgress) {
            progressBar?.visibility = View.GONE
            progressComposeView?.visibility = View.VISIBLE
            progressComposeView?.setContent {
                RenderContent(state)
            }

        } else {
            progressBar?.visibility = View.VISIBLE
            progressComposeView?.visibility = View.GONE
        }
    }

    /**
     * Replaces any earlier listener; the refresh and click paths read the field each time they
     * run, so later taps use the new one.
     */
    fun setListener(amsCustomListener: ItemClickListener) {
        this.listener = amsCustomListener
    }
}
