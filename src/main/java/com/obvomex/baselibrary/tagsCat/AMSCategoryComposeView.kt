/*
 * A RelativeLayout wrapper that inflates a layout holding a native progress bar, a Compose loader
 * view and a Compose content view, and shows exactly one of them at a time. bindState must be
 * called first: it stores the category config, hides the content and starts either the native
 * spinner or a shimmer loader picked from the config flags. One of the show methods then hides
 * both loaders, reveals the content view and sets its Compose content: the tag list, the image
 * grid, or an empty-state image. Taps on list or grid items are logged and forwarded to the
 * listener set through setPageListener.
 */
package com.obvomex.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tagcategory.compose.AMSCategoryValue as CategoryConfig
import app.tagcategory.compose.ItemClickListener
import coil.compose.rememberAsyncImagePainter
import com.obvomex.custom.R
import config.AppConfig
import loader.GridLoader
import loader.ListLoader
import pagelist.compose.TagItem
import theme.AmsGlobals
import theme.AMSFonts
import theme.ThemeColors

class AMSCategoryComposeView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * Both gradient stops are white with zero alpha, so this brush paints nothing visible; the
     * next two fields share the same instance.
     */
    private var primaryBrush: Brush = Brush.verticalGradient(
        listOf(Color(255, 255, 255, 0), Color(255, 255, 255, 0))
    )
    private var secondaryBrush: Brush = primaryBrush
    private var tertiaryBrush: Brush = primaryBrush

    private var textColor = ThemeColors.resolveColor(
        ThemeColors.primaryColor,
        ThemeColors.darkText,
        null
    )

    /**
     * Evaluated once at construction, so a theme mode change after the view is created does not
     * change this colour.
     */
    private val backgroundColor = if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) {
        ThemeColors.darkBackground
    } else {
        ThemeColors.lightBackground
    }
    private val transparentColor = Color.Transparent
    private var gridShimmerShape: Shape = RectangleShape
    private var listShimmerShape: Shape = RectangleShape
    /**
     * Readable inside the module but only assigned here; bindState resets it to 1f before passing
     * it to the loaders.
     */
    internal var scale = 1f
        private set
    /**
     * Holds the last list given to showContent, and stays null until then; it is stored even when
     * no config is bound yet.
     */
    internal var items: List<TagItem>? = null
    private var categoryState: CategoryConfig? = null
    /**
     * Read once at construction; it decides in bindState whether the Compose shimmer replaces the
     * native spinner.
     */
    private val isAnimated = AmsGlobals.isShimmerEnabled
    private var isLoading: Boolean = false
    private val largeTextStyle = TextStyle(
        fontFamily = AMSFonts.fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
    private val mediumTextStyle = TextStyle(
        fontFamily = AMSFonts.fontFamily,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
    private val smallTextStyle = TextStyle(
        fontFamily = AMSFonts.fontFamily,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )

    private val context = context
    private var pageListener: ItemClickListener? = null
    /**
     * drawItemImage draws nothing while this is false, so list rows then show only their text.
     */
    private var showImages = false
    private var contentView: ComposeView? = null
    private var progressBar: ProgressBar? = null
    private var composeProgressView: ComposeView? = null

    /**
     * attachToRoot is true, so the inflated children become children of this view, and the lookups
     * below return null if the layout lacks those ids.
     */
    init {

        fitsSystemWindows = true

        val infService = Context.LAYOUT_INFLATER_SERVICE
        val li = context.getSystemService(infService) as LayoutInflater

        val layoutId = R.layout.ams_category_layout
        li.inflate(layoutId, this, true)

        contentView = findViewById(R.id.cv_main)

        progressBar = findViewById(R.id.progressBar)
        composeProgressView = findViewById(R.id.composeProgressBar)

    }

    /**
     * Despite its name, this hides both loaders and reveals the content view; every show method
     * and the refresh and tap handlers call it before or instead of setting new content.
     */
    fun showProgress() {
        progressBar?.visibility = GONE
        composeProgressView?.visibility = GONE
        contentView?.visibility = VISIBLE
    }

    /**
     * Shows the empty-grid image with the refresh gesture on, replacing whatever the content view
     * held.
     */
    fun showLoadedContent() {
        showProgress()
        contentView?.setContent(
            content = {
                drawEmptyState(
                    icon = ThemeColors.emptyGridImage(),
                    true
                )
            }
        )
    }

    /**
     * Same as showLoadedContent but with the no-content image.
     */
    fun showEmptyContent() {
        showProgress()
        contentView?.setContent(
            content = {
                drawEmptyState(
                    icon = ThemeColors.noContentImage(),
                    true
                )
            }
        )
    }

    /** Shows the items in the bound config's layout: uiType 0 the text list, 1 the image grid. */
    fun showContent(list: List<TagItem>) {
        items = list
        showProgress()
        // With no bound config it returns after revealing the content view, so that view keeps its
        // earlier content; a uiType other than 0 or 1 sets content that draws nothing.
        val state = categoryState ?: return
        contentView?.setContent(
            content = {
                when (state.uiType) {
                    0 -> drawTagList(list, state)
                    1 -> drawImageList(list, state)
                }
            }
        )
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun drawEmptyState(
        @DrawableRes icon: Int,
        showRefresh: Boolean
    ) {
        // With refresh on the image is 180 by 100 dp, otherwise 219 by 120 dp.
        val width = if (showRefresh)
            180f
        else
            219f
        val height = if (showRefresh)
            100f
        else
            120f
        val interactionSource = remember { MutableInteractionSource() }
        // Nothing shown here sets this to true, so the refresh callback only resets it and reveals
        // the content view.
        var isRefreshing by remember { mutableStateOf(false) }
        val pullRefreshState = rememberPullRefreshState(isRefreshing, {
            isRefreshing = false
            showProgress()
        })

        // pullRefresh reacts to nested scroll events, so the verticalScroll lets a pull be
        // detected even though the content fits the screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(backgroundColor)
                .pullRefresh(pullRefreshState)
                .verticalScroll(rememberScrollState())
        ) {
            PullRefreshIndicator(
                isRefreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
            // Only the refreshable variant reacts to taps, and with indication null a tap shows no
            // ripple.
            if (showRefresh) {
                Image(
                    painterResource(id = icon),
                    "",
                    modifier = Modifier
                        .size(width = width.dp, height = height.dp)
                        .padding(6.dp, 0.dp, 0.dp, 0.dp)
                        .align(Alignment.Center)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            showProgress()
                        }
                )

            } else {
                Image(
                    painterResource(id = icon),
                    "",
                    modifier = Modifier
                        .size(width = width.dp, height = height.dp)
                        .padding(6.dp, 0.dp, 0.dp, 0.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }

    /**
     * Call before any show method: it makes the native spinner visible and hides the content until
     * showContent or an empty-state call reveals it again.
     */
    fun bindState(value: CategoryConfig) {
        categoryState = value

        progressBar?.visibility = VISIBLE
        contentView?.visibility = GONE

        scale = 1f
        gridShimmerShape = RoundedCornerShape(10)
        // When shimmer is enabled the native spinner is hidden again and the Compose loader takes
        // its place.
        if (isAnimated) {
            progressBar?.visibility = GONE
            composeProgressView?.visibility = VISIBLE
            composeProgressView?.setContent(
                content = {
                    // The loader variant follows the parts the layout shows
                    if (value.uiType == 0) {
                        // Variant for example: hasBackground true, showImage true, isInverted
                        // false gives 4; hasBackground false with showImage true gives 2; neither
                        // flag gives 1.
                        GridLoader(
                            when {
                                value.hasBackground -> {
                                    when {
                                        value.showImage -> {
                                            if (value.isInverted) {
                                                5
                                            } else {
                                                4
                                            }
                                        }

                                        else -> {
                                            3
                                        }
                                    }
                                }

                                value.showImage -> {
                                    2
                                }

                                else -> {
                                    1
                                }
                            },
                            scale,
                            gridShimmerShape
                        )
                    } else {
                        val shape = RoundedCornerShape(20)
                        // Assigned during composition, so it is written again on every
                        // recomposition of the loader.
                        listShimmerShape = shape
                        // textOnly is checked first, so it wins over showImage: textOnly true
                        // gives 1 whatever showImage is.
                        ListLoader(
                            if (value.textOnly) 1 else if (value.showImage) 2 else 3,
                            scale,
                            shape,
                            3
                        )
                    }
                }
            )
        }
    }

    fun setPageListener(amsCustomListener: ItemClickListener) {
        pageListener = amsCustomListener
    }

    @Composable
    private fun drawTagList(list: List<TagItem>, data: CategoryConfig) {
        val hasBackground = data.hasBackground
        val isInverted = data.isInverted
        // The 16 dp start padding is on the list itself, while each row adds 16 dp at its end, so
        // rows end up inset on both sides.
        LazyColumn(
            modifier = Modifier
                .padding(16.dp, 0.dp, 0.dp, 0.dp)
                .fillMaxHeight()
                .fillMaxWidth(),
            contentPadding = PaddingValues(0.dp, 10.dp, 0.dp, 80.dp)
        ) {
            // clickable comes before the padding, so the row's end and bottom padding also respond
            // to taps.
            items(list) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onItemClick(item) }
                        .padding(end = 16.dp, bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image needs both hasBackground here and showImages inside drawItemImage.
                    if (hasBackground) {
                        drawItemImage(item, Modifier.size(40.dp))
                    }
                    Text(
                        text = item.name.orEmpty(),
                        style = if (isInverted) mediumTextStyle else largeTextStyle
                    )
                }
            }
        }
    }

    @Composable
    private fun drawImageList(list: List<TagItem>, data: CategoryConfig) {
        // A null column count falls back to 2; for example 4 columns gives the 10 sp style and the
        // generic placeholder.
        val columnCount = data.colCount ?: 2
        val textStyle = when (columnCount) {
            2 -> largeTextStyle

            3 -> mediumTextStyle

            else -> smallTextStyle
        }
        var placeholder = when (columnCount) {
            2 -> R.drawable.nc_placeholder_img_2
            3 -> R.drawable.nc_placeholder_img_3
            else -> R.drawable.nc_placeholder_img
        }
        // In dark mode the theme placeholder replaces the column-specific one, whatever the column
        // count.
        if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK) {
            placeholder = ThemeColors.placeholderImage()
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(columnCount),
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(16.dp, 0.dp, 0.dp, 0.dp),
            contentPadding = PaddingValues(0.dp, 10.dp, 0.dp, 100.dp)
        ) {
            // Here padding comes before clickable, so the gap around each tile does not respond to
            // taps, unlike the list rows.
            items(list) { item ->
                Column(
                    modifier = Modifier
                        .padding(end = 16.dp, bottom = 16.dp)
                        .clickable { onItemClick(item) }
                ) {
                    // aspectRatio(1f) makes each tile a square as wide as its column, and Crop
                    // fills it; the placeholder also stands in when loading fails.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = item.imageUrl,
                            placeholder = painterResource(placeholder),
                            error = painterResource(placeholder)
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                        contentScale = ContentScale.Crop
                    )
                    Text(text = item.name.orEmpty(), style = textStyle)
                }
            }
        }
    }

    @Composable
    private fun drawItemImage(item: TagItem, modifier: Modifier) {
        if (showImages) {
            val placeholder = if (AmsGlobals.themeMode == AmsGlobals.ThemeMode.DARK) {
                ThemeColors.placeholderImage()
            } else {
                R.drawable.nc_placeholder_img_2
            }
            val painter = rememberAsyncImagePainter(
                model = item.imageUrl,
                placeholder = painterResource(placeholder),
                error = painterResource(placeholder)
            )
            val state = categoryState
            // Fit is used only when a config is bound and its isCenterCrop is false; with no
            // config bound the image is cropped.
            Image(
                painter,
                "",
                modifier,
                contentScale = if (state != null && !state.isCenterCrop) {
                    ContentScale.Fit
                } else {
                    ContentScale.Crop
                }
            )
        }
    }

    /**
     * Without a listener a tap is only logged.
     */
    private fun onItemClick(item: TagItem) {
        AppConfig.log(
            "Base Library",
            "On Item Click"
        )
        pageListener?.onTagClick(item)
    }
}
