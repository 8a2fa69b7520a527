/*
 * Renders a detail page inside a custom LinearLayout. It turns the PageAdapter's list of PageItem
 * records into views stacked in a vertical container inside a scroll view, and can also show a
 * paged list of posts in a RecyclerView. The constructor inflates the layout, builds two child
 * containers and shows a loader. The caller then sets the adapter and listener and calls
 * onDataReady, which runs getPageView: it restyles from the theme, clears the containers and
 * starts renderItem at index 0. renderItem walks the items recursively and appends one view per
 * item to childPageRoot. Video and iframe items resume the walk from their page-finished callback.
 * Clicks, link taps, banner slots and title-bar events are all forwarded to the PageListener. The
 * dp and pixel padding fields are shared by every view builder.
 */
package com.obvomex.baselibrary.custompages

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import coil.compose.rememberAsyncImagePainter
import model.AmsColorModel as ColorModel
import model.ColorItem as ColorValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.facebook.shimmer.ShimmerFrameLayout
import theme.AMSFonts
import theme.AmsGlobals as AMSGlobals
import theme.ThemeColors as AMSTheme
import theme.BrushUtils
import common.LayoutUtils
import melretec.PostItem
import melretec.PostListAdapter
import gallery.GalleryAdapter
import gallery.GridSpacingItemDecoration
import java.util.Locale
import com.obvomex.baselibrary.titlebar.TitleBarListener
import util.AppLog
import pagelist.compose.Category
import pagelist.compose.HeadingAlignment
import pagelist.compose.PageAdapter
import pagelist.compose.PageItem
import pagelist.compose.PageListener
import web.WebAppInterface

class AMSPageDetailView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    TitleBarListener {
    /**
     * The item renderItem is handling at the moment. The HTML, BUTTON and CATEGORIES branches, and
     * addListSection and addTextSection, read fields from here instead of from their own
     * parameters, so it must be set before those builders run.
     */
    private var currentItem: PageItem? = null
    /**
     * Created only by setUpGridView, so it stays null until showListView runs. Until then,
     * updateListView's submitData call is skipped through the safe call.
     */
    private var listAdapter: PostListAdapter? = null
    /**
     * Holds only the most recent layout listener that addCode created. Each addCode call registers
     * a new listener and overwrites this field. onDetachedFromWindow passes this stored listener
     * to the decor view's observer for removal.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Read once in init to pick childPageRoot's top margin (0 or 10 px). It is set to true by
     * setPaddings.
     */
    private var isMarginSet = false
    /**
     * Becomes true in onDataReady. getPageView then paints the scroll page with the surface colour
     * instead of the plain background colour.
     */
    private var dataReady = false
    /**
     * The bottom padding restored on the window root when the keyboard closes. addCode captures it
     * from the web view's own padding, and the keyboard listener recaptures it on every layout
     * pass.
     */
    var paddingBottomWebview = 0
    /**
     * Latch that makes the keyboard-open branch run once per opening. It is cleared when the
     * keyboard closes. Outside code can also force it through setKeyboardShowing.
     */
    private var isKeyboardShowing = false
    private var pageListener: PageListener? = null
    var adapter: PageAdapter? = null
    /**
     * Fixed to true, so getPageView and the PARAGRAPH branch take the axiforma path. fontFamily is
     * selected only when this is false.
     */
    private val useAxiforma = true
    /**
     * The four dp values drive Compose paddings (via .dp). The four pixel fields below drive View
     * margins and paddings. init and setPaddings keep both sets in step.
     */
    private var horizontalPaddingStartDp = 16 // Default padding value in dp
    private var horizontalPaddingEndDp = 16 // Default padding value in dp
    private var verticalPaddingTopDp = 8 // Default padding value in dp
    private var verticalPaddingBottomDp = 8 // Default padding value in dp
    /**
     * These pixel defaults are overwritten at the end of init with dp × density, rounded half up.
     * For example, at density 2.0 the 16 dp start padding becomes 16 × 2 + 0.5 = 32.5, which
     * truncates to 32 px.
     */
    private var horizontalPaddingStartPx = 25 // Default padding value in pixels
    private var horizontalPaddingEndPx = 25 // Default padding value in pixels
    private var verticalPaddingTopPx = 10 // Default padding value in pixels
    private var verticalPaddingBottomPx = 10 // Default padding value in pixels
    /**
     * Read once at construction; showLoading uses it to choose between the Compose spinner and the
     * classic ProgressBar.
     */
    private val useComposeLoader = AMSGlobals.useComposeLoader

    /**
     * Dark mode picks surfaceDarkVal, any other mode surfaceWhite. getPageView reassigns it from
     * the theme and the dataReady flag.
     */
    var backColor: Color =
        if (AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK) AMSTheme.surfaceDarkVal else AMSTheme.surfaceWhite
    /**
     * Poppins family mapped by weight, used for label and heading styles only when useAxiforma is
     * false.
     */
    val fontFamily = FontFamily(
        Font(R.font.poppinslight, FontWeight.Light),
        Font(R.font.poppinsregular, FontWeight.Normal),
        Font(R.font.poppinsmedium, FontWeight.Medium),
        Font(R.font.poppinssemibold, FontWeight.SemiBold)
    )
    private var surfaceColor: Color = AMSTheme.surfaceColor()
    private var accentColor: Color =
        if (AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK) AMSTheme.primaryDark else AMSTheme.primaryLight
    /**
     * These initial styles are rebuilt in getPageView, so theme values current at render time win
     * over those at construction. The rebuilt headingStyle carries no textAlign; addHeading passes
     * the alignment to Text separately.
     */
    private var labelStyle = TextStyle(
        fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma
    )
    private var smallLabelStyle = TextStyle(
        fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma
    )
    private var headingStyle = TextStyle(
        color = AMSTheme.textColor(),
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AMSFonts.axiforma,
        textAlign = if (AMSGlobals.isRTL) TextAlign.End else TextAlign.Start,
        textDirection = TextDirection.Ltr
    )
    private var subheadingStyle = TextStyle(
        color = AMSTheme.textColor(),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AMSFonts.axiforma,
        textDirection = TextDirection.Ltr
    )
    private var bodyStyle = TextStyle(
        color = AMSTheme.textColor(), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AMSFonts.axiforma
    )
    /**
     * Caption text takes the theme's surface colour. addListSection draws category children with
     * this style.
     */
    private var captionStyle = TextStyle(
        color = AMSTheme.surfaceColor(), fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma
    )
    private var descriptionStyle = TextStyle(
        fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma
    )

    /**
     * The constructor's context. Full-screen video handlers and onDetachedFromWindow cast it to
     * Activity, so the view must be created with an Activity context, or those casts throw
     * ClassCastException.
     */
    private val appContext: Context = context
    /**
     * Holds childPageRoot1 above childPageRoot. Every rendered item goes into childPageRoot, while
     * childPageRoot1 is only cleared before a re-render.
     */
    private lateinit var mainPageRoot: LinearLayout
    private lateinit var rootView1: LinearLayout
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var progressBarDetails: ProgressBar? = null
    private var composeProgressBar: ComposeView? = null
    private lateinit var imgTimeout: ImageView
    private lateinit var scrollPage: NestedScrollView
    private lateinit var childPageRoot: LinearLayout
    private lateinit var childPageRoot1: LinearLayout
    private lateinit var titleBar: AMSTitleBar
    private var swipeRefresh: SwipeRefreshLayout? = null

    /**
     * Order matters: the layout must be inflated before any findViewById, and every lateinit view
     * must be assigned before showLoading touches them. The pixel paddings are converted last from
     * the current dp defaults.
     */
    init {
        setFitsSystemWindows(true)
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // attachToRoot is true, so the inflated children belong to this view, and the findViewById
        // calls below search them directly.
        inflater.inflate(R.layout.ams_page_detail, this, true)
        mainPageRoot = findViewById(R.id.customPageRoot)
        rootView1 = findViewById(R.id.pageRootView)
        recyclerView = findViewById(R.id.postView)
        progressBar = findViewById(R.id.progressBar)
        progressBarDetails = findViewById(R.id.progressBarDetails)
        composeProgressBar = findViewById(R.id.composeProgressBarDetails)
        val viewLines = findViewById<View>(R.id.viewLines)
        imgTimeout = findViewById(R.id.img_timeout)
        scrollPage = findViewById(R.id.scrollView1)
        // The post list stays hidden until showListView and the paging load states reveal it.
        recyclerView?.setVisibility(GONE)
        childPageRoot = LinearLayout(context)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // init runs before any setPaddings call can happen, so isMarginSet is still false here and
        // the top margin is 0.
        params.setMargins(0, if (!isMarginSet) 0 else 10, 0, 0)
        childPageRoot.setLayoutParams(params)
        childPageRoot.setOrientation(VERTICAL)
        childPageRoot.setNestedScrollingEnabled(true)
        scrollPage.setNestedScrollingEnabled(true)
        // Before data arrives the scroll page already uses the surface colour. getPageView later
        // switches it to the plain background colour until dataReady is true.
        scrollPage.setBackgroundColor(
            (if ((AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK)) AMSTheme.surfaceDarkVal else AMSTheme.surfaceWhite).toArgb()
        )
        rootView1.setBackgroundColor(AMSTheme.backgroundColor().toArgb())
        childPageRoot1 = LinearLayout(context)
        val params1 = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params1.setMargins(0, 0, 0, 0)
        childPageRoot1.setLayoutParams(params1)
        childPageRoot1.setOrientation(VERTICAL)
        // Adding childPageRoot1 first places it above childPageRoot in the vertical root.
        mainPageRoot.addView(childPageRoot1)
        mainPageRoot.addView(childPageRoot)
        mainPageRoot.setNestedScrollingEnabled(true)
        titleBar = findViewById(R.id.title_bar_page)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(this)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        // Pull-to-refresh stays disabled until the first onDataReady. After that, a pull re-runs
        // onDataReady, which clears and rebuilds the whole page.
        swipeRefresh?.isEnabled = false
        swipeRefresh?.setOnRefreshListener { onDataReady() }
        // On the error or no-connection image, a tap behaves like the title bar's back button and
        // is forwarded to the listener.
        imgTimeout.setOnClickListener {
            onTitleBarLeftClick(AMSTitleBar.LeftButton.BACK)
        }
        // Starts in the loading state: content hidden and the chosen spinner visible until
        // showContent, showError or showNoInternet runs.
        showLoading()
        // Density comes from the system resources, not this view's context. Adding 0.5f before
        // toInt rounds to the nearest pixel instead of truncating.
        val density = Resources.getSystem().displayMetrics.density
        horizontalPaddingStartPx = (horizontalPaddingStartDp * density + 0.5f).toInt()
        horizontalPaddingEndPx = (horizontalPaddingEndDp * density + 0.5f).toInt()
        verticalPaddingTopPx = (verticalPaddingTopDp * density + 0.5f).toInt()
        verticalPaddingBottomPx = (verticalPaddingBottomDp * density + 0.5f).toInt()
    }

    /**
     * Re-applies theme values, then rebuilds the page from scratch. With an adapter holding at
     * least one item, both containers are emptied and rendering starts at item 0. With an empty
     * adapter nothing is cleared or rendered, but showContent still runs. With no adapter nothing
     * happens at all. Any exception thrown synchronously during rendering is caught here and
     * printed.
     */
    private fun getPageView() {
        surfaceColor = AMSTheme.surfaceColor()
        accentColor =
            if (AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK) AMSTheme.primaryDark else AMSTheme.primaryLight
        val styleFontFamily = if (useAxiforma) AMSFonts.axiforma else fontFamily
        labelStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = styleFontFamily)
        smallLabelStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = styleFontFamily)
        headingStyle = TextStyle(
            color = AMSTheme.textColor(), fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = styleFontFamily
        )
        subheadingStyle = TextStyle(
            color = AMSTheme.textColor(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = AMSFonts.axiforma
        )
        bodyStyle = TextStyle(
            color = AMSTheme.textColor(), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AMSFonts.axiforma
        )
        captionStyle = TextStyle(
            color = AMSTheme.surfaceColor(), fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma
        )
        descriptionStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = AMSFonts.axiforma)
        // After onDataReady the scroll page and backColor use the surface colour; before it, both
        // use the background colour.
        if (dataReady) {
            backColor = if (AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK) AMSTheme.surfaceDarkVal else AMSTheme.surfaceWhite
            scrollPage.setBackgroundColor(
                (if ((AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK)) AMSTheme.surfaceDarkVal else AMSTheme.surfaceWhite).toArgb()
            )
        } else {
            backColor = AMSTheme.backgroundColor()
            scrollPage.setBackgroundColor(AMSTheme.backgroundColor().toArgb())
        }
        rootView1.setBackgroundColor(AMSTheme.backgroundColor().toArgb())
        try {
            val pageAdapter = adapter
            if (pageAdapter != null) {
                if (pageAdapter.pageItems.size > 0) {
                    try {
                        // Clearing is required because a swipe refresh calls onDataReady again.
                        // Without it, every refresh would append a second copy of each item.
                        childPageRoot1.removeAllViews()
                        childPageRoot.removeAllViews()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    renderItem(0)
                }
                showContent()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the post-list adapter and attaches it to recyclerView as a one- or two-column grid. A
     * post click goes to onAuthViewPost. The load-state listener reveals the list once a refresh
     * completes with items and hides the spinner on completion or error. appContext is a non-null
     * Context, so the null check always passes.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setUpGridView(is2Col: Boolean) {
        val context = appContext
        if (context != null) {
            try {
                AppLog.d("Base Library", "Inside Set Up Grid")
                listAdapter = PostListAdapter(context, is2Col) { post ->
                    pageListener?.onAuthViewPost(post)
                }
                // On NotLoading the list is shown only when it holds at least one item, and the
                // spinner is hidden either way. Loading leaves the spinner as it is. Error hides
                // the spinner but leaves the list's visibility unchanged.
                listAdapter!!.addLoadStateListener { loadStates ->
                    when (loadStates.source.refresh) {
                        is LoadState.NotLoading -> {
                            val itemCount = listAdapter?.itemCount
                            if (itemCount!! > 0) {
                                Log.i("Base Library", "Inside Notloading 1")
                                recyclerView?.visibility = VISIBLE
                            }
                            progressBar?.visibility = GONE
                        }

                        is LoadState.Loading -> {
                            AppLog.d("Base Library", "Inside Load State Loading")
                        }

                        is LoadState.Error -> {
                            AppLog.d("Base Library", "Inside Load State Error")
                            progressBar?.visibility = GONE
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The spinner is hidden immediately here. showListView turns it back on after this method
        // returns, so it then stays up until the load-state listener reports NotLoading or Error.
        progressBar?.visibility = GONE
        // For example, is2Col true gives a two-span grid with a vertical divider drawable between
        // rows; false gives a single column with no divider.
        val spanCount = if (is2Col) 2 else 1
        try {
            val layoutManager = GridLayoutManager(context, spanCount)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = listAdapter
            if (is2Col) {
                val dividerItemDecoration = DividerItemDecoration(
                    context, DividerItemDecoration.VERTICAL
                )
                val drawable = resources.getDrawable(R.drawable.dr_divider_line)
                dividerItemDecoration.setDrawable(drawable)
                recyclerView?.addItemDecoration(dividerItemDecoration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar?.visibility = GONE
        }
    }

    // Renders the page items one after another; video and iframe items continue from their load callback.
    fun renderItem(position: Int) {
        // A local copy of the position. Each branch advances it with ++index before recursing, so
        // synchronous items form a call chain as deep as the item list. Video, YOUTUBE, VIMEO and
        // EMBED items pass the next call into onLoaded, so the items after them render only once
        // that page finishes loading. If addWebView fails inside its try before the web view
        // client is set, onLoaded is never called and the remaining items stay unrendered.
        var index = position
        val pageAdapter = adapter
        if (pageAdapter != null) {
            // This bounds check ends the recursion once the index passes the last item.
            if (position >= pageAdapter.pageItems.size) {
                return
            }
            val pageItems = adapter!!.pageItems
            // The earlier bounds check has already passed, so the size test here is always true
            // and the non-null assertion holds.
            val item = (if (pageItems.size > index) pageItems[index] else null)!!
            currentItem = item
            val context = appContext
            when (item.type) {
                PageItem.Type.TITLE -> {
                    if (item.text != null) {
                        // The heading is set from the translation callback, not directly, so the
                        // title bar shows whatever text the helper delivers.
                        util.TranslationHelper.translate(item.text ?: "") { heading: String ->
                            titleBar.setTitleBarHeading(heading)
                        }
                    }
                    renderItem(++index)
                }

                PageItem.Type.HEADING -> {
                    if (item.text != null) {
                        addHeading(item.text ?: "", item.alignment ?: HeadingAlignment.LEFT)
                    }
                    renderItem(++index)
                }

                PageItem.Type.PARAGRAPH -> {
                    if (item.text != null) {
                        val text = item.text ?: ""
                        try {
                            // Each paragraph gets its own WebView so that the HTML inside the text
                            // renders with the page's CSS.
                            val webView = WebView(context)
                            webView.settings.defaultFontSize = 14
                            val typeface: Typeface = if (useAxiforma) resources.getFont(R.font.axiforma_regular)
                            else resources.getFont(R.font.poppinsregular)
                            webView.settings.standardFontFamily = typeface.toString()
                            webView.isVerticalScrollBarEnabled = false
                            webView.isHorizontalScrollBarEnabled = false
                            webView.setBackgroundColor(Color.Transparent.toArgb())
                            // In an RTL app, text-align is always right, while dir becomes rtl
                            // only when LayoutUtils.isLtrText reports the text as not LTR. For
                            // example, Latin text in an RTL app gets dir ltr with align right. In
                            // an LTR app both stay ltr and left.
                            var direction = "ltr"
                            var textAlign = "left"
                            if (AMSGlobals.isRTL) {
                                AppLog.d("Base Library", "-----------left--- " + LayoutUtils.isLtrText(text))
                                if (!LayoutUtils.isLtrText(text)) {
                                    direction = "rtl"
                                }
                                textAlign = "right"
                            }
                            AppLog.d("Base Library", "-----------" + textAlign + "--- " + direction)
                            // A style header that loads a font from the app's assets, fixes the
                            // body at 14px, and sets the text colour by theme: white in dark mode,
                            // dark grey otherwise. Paragraph margins are zeroed.
                            val head = ("<head><meta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1.0, shrink-to-fit=no\\\"><style  type=\"text/css\">\n                    @font-face {\n                        font-family: 'arial123';\n                        src: url('file:///android_asset/axiforma_regular.otf');\n                        font-weight: normal;\n                        } \n                        body {\n                        font-family: 'arial123';font-size:14px !important;color:"
                                    + (if (AMSTheme.themeMode == AMSGlobals.ThemeMode.DARK) "#ffffff" else "#1a1a1a")
                                    + ";\n                        margin: 0;\n                        text-align: "
                                    + textAlign
                                    + ";\n                        }\n                         p\n                        {\n                            margin: 0;\n                        }\n                        </style>                        \n                        </head>").trimIndent()
                            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                            AppLog.d(
                                "Base Library",
                                "Text Padding - $horizontalPaddingStartPx, $verticalPaddingTopPx, $horizontalPaddingEndPx, $verticalPaddingBottomPx"
                            )
                            // setMargins takes left and right, not start and end, so the start and
                            // end values are swapped by hand for RTL. The same values are applied
                            // again as padding below. The visible inset is therefore margin plus
                            // padding: 32 + 32 = 64 px on the start side at density 2.0.
                            if (AMSGlobals.isRTL) {
                                params.setMargins(
                                    horizontalPaddingEndPx, verticalPaddingTopPx,
                                    horizontalPaddingStartPx, verticalPaddingBottomPx
                                )
                            } else {
                                params.setMargins(
                                    horizontalPaddingStartPx, verticalPaddingTopPx,
                                    horizontalPaddingEndPx, verticalPaddingBottomPx
                                )
                            }
                            webView.layoutParams = params
                            if (AMSGlobals.isRTL) {
                                webView.setPadding(
                                    horizontalPaddingEndPx, verticalPaddingTopPx,
                                    horizontalPaddingStartPx, verticalPaddingBottomPx
                                )
                            } else {
                                webView.setPadding(
                                    horizontalPaddingStartPx, verticalPaddingTopPx,
                                    horizontalPaddingEndPx, verticalPaddingBottomPx
                                )
                            }
                            // The HTML is loaded from the translation callback with the translated
                            // text. The web view itself is added to the container right away,
                            // before that callback fires.
                            util.TranslationHelper.translate(text) { translated: String ->
                                webView.loadDataWithBaseURL(
                                    null,
                                    "<html dir=\"$direction\">$head<body>$translated</body></html>",
                                    "text/html", "UTF-8", null
                                )
                            }
                            childPageRoot.addView(webView)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Even when the paragraph has no text or creating its web view throws,
                    // rendering moves on to the next item.
                    renderItem(++index)
                }

                PageItem.Type.HTML -> {
                    // The !! on settings is a precondition: an HTML item must carry non-null
                    // settings. Nothing in this branch catches exceptions, so a failure here, or
                    // in the Activity cast below, unwinds to getPageView's catch and stops all
                    // rendering after this item.
                    val htmlItem = currentItem!!
                    val content = currentItem?.text ?: ""
                    htmlItem.settings!!
                    val webView = WebView(context)
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    params.setMargins(
                        horizontalPaddingStartPx, verticalPaddingTopPx,
                        horizontalPaddingEndPx, verticalPaddingBottomPx
                    )
                    webView.layoutParams = params
                    val metrics = DisplayMetrics()
                    (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
                    // The viewport width is a third of the screen width minus 10 px. For example,
                    // a 1080 px wide display gives 1080 / 3 − 10 = 350, which becomes "350px" in
                    // the meta tag.
                    val width = metrics.widthPixels / 3 - 10
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
                    // Removes each bracketed segment (non-greedy, on a single line), so "a [tag x]
                    // b" becomes "a  b". This strips bracketed placeholders before the content is
                    // shown as HTML.
                    val strippedContent = Regex("\\[(.*?)\\]").replace(content, "")
                    // CSS that caps images, video, tables, divs and iframes at 100% width so
                    // content fits the card, drops link underlines, and sets the body font, size
                    // and theme colour.
                    val css = "<style>\n                                                @font-face\n                                                {\n                                                    font-family: 'Poppins-Light';\n                                                    src: local('Poppins-Light'),url('file:///android_asset/axiforma_regular.otf') format('opentype');\n                                                    font-weight: normal;\n                                                }\n                                                \n                                                a\n                                                {\n                                                    text-decoration:none !important;\n                                                    color:blue !important;\n                                                    \n                                                }\n                                                img\n                                                {\n                                                    max-width: 100%;\n                                                    height: auto;\n                                                }\n                                                image\n                                                {\n                                                    max-width: 100%;\n                                                    height: auto;\n                                                }\n                                                object\n                                                {\n                                                    max-width: 100%;\n                                                    height: auto;\n                                                }\n                                                video\n                                                {\n                                                    max-width:  100% !important;;\n                                                    height: auto;\n                                                }\n                                                div\n                                                {\n                                                    max-width:  100% !important;;\n                                                    height: auto !important;;\n                                                }\n                                                table\n                                                {\n                                                    max-width: 100% !important;\n                                                    height: auto;\n                                                }\n                                                tbody\n                                                {\n                                                    max-width: 100% !important;\n                                                    height: auto;\n                                                }\n                                                td\n                                                {\n                                                    max-width: 100% !important;\n                                                    height: auto;\n                                                }\n                                                iframe\n                                                {\n                                                    max-width: 100%;\n                                                    width:100% !important;\n                                                    \n                                                }\n                                                \n                                                body\n                                                {\n                                                    font-family:Poppins-Light !important;font-size:14px !important;color: " +
                            (if (AMSTheme.themeMode != AMSGlobals.ThemeMode.DARK) "#1a1a1a" else "#ffffff") +
                            ";\n                                                    font-weight: normal !important;\n                                                    letter-spacing: normal !important;\n                                                    margin: 0;\n                                                    \n                                                }\n                                                \n                                                ul\n                                                {\n                                                    padding-left:15px!important\n                                                    \n                                                }\n                                                figure\n                                                {\n                                                    margin: 0;\n                                                    \n                                                }\n                                                </style>"
                    webView.settings.javaScriptEnabled = true
                    webView.setBackgroundColor(Color.Transparent.toArgb())
                    val viewportWidth = width.toString() + "px"
                    var customView: View? = null
                    // The document's dir attribute follows childPageRoot's resolved layout
                    // direction, not the isRTL flag used by the other builders.
                    val html = css + " <HTML dir=\"" +
                            (if (ViewCompat.getLayoutDirection(childPageRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) "rtl" else "ltr") +
                            "\"><HEAD><meta name=\"viewport\" content=\"width=" + viewportWidth +
                            ", initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>" + strippedContent + "</BODY></HTML>"
                    // PageWebViewClient hands every link tap to the listener instead of letting
                    // the web view navigate.
                    webView.webViewClient = PageWebViewClient()
                    webView.webChromeClient = object : WebChromeClient() {
                        // For full-screen video, the player view is added on top of the decor view
                        // and the inline web view is hidden. onHideCustomView reverses both steps.
                        // The decor view is cast to FrameLayout to allow addView.
                        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                            customView = view
                            webView.visibility = GONE
                            ((appContext as Activity).window.decorView as FrameLayout).addView(view)
                        }

                        override fun onHideCustomView() {
                            ((appContext as Activity).window.decorView as FrameLayout).removeView(customView)
                            customView = null
                            webView.visibility = VISIBLE
                        }
                    }
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                    childPageRoot.addView(webView)
                    renderItem(++index)
                }

                PageItem.Type.IMAGE -> {
                    if (item.imageUrl != null) {
                        // The aspect ratio defaults to "1:1" and the shape style to an empty
                        // string, which LayoutUtils.shapeFor interprets.
                        addImage(item.imageUrl, item.aspectRatio ?: "1:1", item.shapeStyle ?: "", item.isClickable)
                    }
                    renderItem(++index)
                }

                PageItem.Type.GALLERY -> {
                    // Defaults are two columns, a "1:1" ratio and clickable images. Unlike the
                    // other branches, clickability is read through currentItem, which at this
                    // point is the same item.
                    addGallery(
                        item.images ?: emptyList(), item.shapeStyle ?: "", item.aspectRatio ?: "1:1",
                        item.columns ?: 2, currentItem?.isClickable ?: true
                    )
                    renderItem(++index)
                }

                PageItem.Type.ROUNDED_GALLERY -> {
                    // The rounded variant forces the "rounded_corner" shape and turns clicks off,
                    // whatever the item specifies.
                    addGallery(
                        item.images ?: emptyList(), "rounded_corner", item.aspectRatio ?: "1:1",
                        item.columns ?: 2, false
                    )
                    renderItem(++index)
                }

                PageItem.Type.CODE -> {
                    if (item.text != null) {
                        addCode(item.text ?: "")
                    }
                    renderItem(++index)
                }

                PageItem.Type.BUTTON -> {
                    if (item.text != null) {
                        // The BUTTON type is drawn as a tappable text block; a tap sends the whole
                        // item to the listener.
                        addTextSection(item, currentItem?.text ?: "")
                    }
                    renderItem(++index)
                }

                PageItem.Type.SPACER -> {
                    // size is a string in dp. "24" gives a 24 dp spacer, while a non-numeric value
                    // throws NumberFormatException inside the try, so no spacer is added.
                    val size = item.size ?: "1"
                    if (context != null) {
                        try {
                            val spacerView = ComposeView(context)
                            val height = size.toInt()
                            spacerView.setContent {
                                Spacer(modifier = Modifier.fillMaxWidth().height(height.dp))
                            }
                            childPageRoot.addView(spacerView)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    renderItem(++index)
                }

                PageItem.Type.SEPARATOR -> {
                    val size = item.size ?: "1"
                    // With no colour model given, a default ColorModel is passed to gradientColors
                    // alongside the theme's divider start and end colours.
                    val colorModel = item.separatorColor ?: ColorModel()
                    try {
                        val separatorView = ComposeView(context)
                        val brush = BrushUtils.toBrush(
                            AMSTheme.gradientColors(AMSTheme.dividerStart, AMSTheme.dividerEnd, colorModel)
                        )
                        // The thickness also comes from the size string in dp; parse failures are
                        // caught and the separator is skipped.
                        val thickness = size.toInt()
                        separatorView.setContent {
                            Box(
                                modifier = Modifier
                                    .padding(
                                        start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                        end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                    )
                                    .fillMaxWidth()
                                    .height(thickness.dp)
                                    .background(brush)
                            )
                        }
                        childPageRoot.addView(separatorView)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    renderItem(++index)
                }

                PageItem.Type.QUOTE -> {
                    if (item.text != null) {
                        if (context != null) {
                            try {
                                val quoteView = ComposeView(context)
                                quoteView.setContent {
                                    // Quotes are drawn as plain text in bodyStyle with the shared
                                    // Compose padding, with no translation step.
                                    Text(
                                        text = item.text ?: "",
                                        modifier = Modifier.padding(
                                            start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                            end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                        ),
                                        style = bodyStyle
                                    )
                                }
                                childPageRoot.addView(quoteView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    renderItem(++index)
                }

                PageItem.Type.LIST -> {
                    if (context != null) {
                        try {
                            val entriesView = ComposeView(context)
                            // An empty entries list adds no view. Otherwise each entry's title is
                            // drawn on its own line, and a null title becomes "".
                            if (item.entries.size > 0) {
                                val entries = item.entries
                                entriesView.setContent {
                                    Column(
                                        modifier = Modifier.padding(
                                            start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                            end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                        )
                                    ) {
                                        entries.forEach { entry ->
                                            Text(text = entry.title.orEmpty(), style = bodyStyle)
                                        }
                                    }
                                }
                                childPageRoot.addView(entriesView)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    renderItem(++index)
                }

                PageItem.Type.SHARP_IMAGE -> {
                    if (item.imageUrl != null) {
                        addSharpCornerImage(item.imageUrl ?: "", item.aspectRatio ?: "1:1", item.isClickable)
                    }
                    renderItem(++index)
                }

                PageItem.Type.VIDEO -> {
                    if (item.videoUrl != null) {
                        // The next item is rendered only from onLoaded, once the video page
                        // finishes loading.
                        addVideo(item.videoUrl, item.imageUrl, item.height, item.width) {
                            renderItem(++index)
                        }
                    } else renderItem(++index)
                }

                PageItem.Type.YOUTUBE -> {
                    if (item.videoUrl != null) {
                        // YOUTUBE, VIMEO and EMBED all go through addIframe with the URL as the
                        // iframe source and continue from its onLoaded callback.
                        addIframe(item.videoUrl ?: "") {
                            renderItem(++index)
                        }
                    } else renderItem(++index)
                }

                PageItem.Type.VIMEO -> {
                    if (item.videoUrl != null) {
                        addIframe(item.videoUrl ?: "") {
                            renderItem(++index)
                        }
                    } else renderItem(++index)
                }

                PageItem.Type.EMBED -> {
                    if (item.videoUrl != null) {
                        addIframe(item.videoUrl ?: "") {
                            renderItem(++index)
                        }
                    } else renderItem(++index)
                }

                PageItem.Type.CATEGORIES -> {
                    if (item.categories != null) {
                        if (!item.categories!!.isEmpty()) {
                            // A non-empty category list requires showAsList to be non-null, or the
                            // !! throws and rendering stops at this item.
                            addListSection(currentItem?.categories!!, currentItem?.showAsList!!)
                        }
                    }
                    renderItem(++index)
                }

                PageItem.Type.CUSTOMADS -> {
                    if (item.adUrl != null) {
                        // Banner slots need a non-null adUrl. A missing adId becomes "" and the
                        // type tells the listener which kind of ad to put in the slot.
                        addBanner(item.adId ?: "", item.adUrl ?: "", PageItem.Type.CUSTOMADS)
                    }
                    renderItem(++index)
                }

                PageItem.Type.BANNERADS -> {
                    if (item.adUrl != null) {
                        addBanner(item.adId ?: "", item.adUrl ?: "", PageItem.Type.BANNERADS)
                    }
                    renderItem(++index)
                }

                else -> renderItem(++index)
            }
        }
    }

    /**
     * Adds an empty container with the shared margins and passes it to onParseBanner so the
     * listener can fill it. The container is added to the page even when no listener is set, in
     * which case it stays empty.
     */
    fun addBanner(id: String, url: String, type: PageItem.Type) {
        try {
            val linear = LinearLayout(appContext)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                horizontalPaddingStartPx, verticalPaddingTopPx,
                horizontalPaddingEndPx, verticalPaddingBottomPx
            )
            linear.setLayoutParams(params)
            linear.setNestedScrollingEnabled(false)
            pageListener?.onParseBanner(id, url, type, linear)
            childPageRoot.addView(linear)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one Compose column with a row per category: an optional 20 dp icon and a translated
     * title. Under the row come the children, either one translated caption line each (showAsList)
     * or a single line joined with ", ". For example, children "A", "B", "C" become "A, B, C". An
     * empty list adds no view.
     */
    fun addListSection(list: ArrayList<Category>, showAsList: Boolean) {
        try {
            val isIndented = currentItem?.isIndented ?: false
            // The counter lives outside setContent and is never reset, so only the first category
            // in the first composition gets a top padding of 0; the others get 20 dp.
            var itemIndex = 0
            val context = appContext
            if (context != null) {
                val listView = ComposeView(context)
                if (list.size > 0) {
                    // These offsets are captured by the composable and never reset between
                    // categories. An icon sets the child offset to 30 dp and the title offset to
                    // 10 dp. Indentation sets both to 30 dp. Once set, the values carry over to
                    // later categories.
                    var imageStart = 0f
                    var textStart = 0f
                    listView.setContent {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                    end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                )
                        ) {
                            for (category in list) {
                                val topPadding = if (itemIndex == 0) 0 else 20
                                if (isIndented) {
                                    imageStart = 30f
                                    textStart = 30f
                                }
                                itemIndex++
                                Row(
                                    modifier = Modifier.padding(
                                        start = 0.dp, top = topPadding.dp, end = 0.dp, bottom = 8.dp
                                    )
                                ) {
                                    if (!category.imageUrl.isNullOrEmpty()) {
                                        imageStart = 30f
                                        textStart = 10f
                                        Image(
                                            painter = rememberAsyncImagePainter(category.imageUrl ?: ""),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(20.dp, 20.dp)
                                                .align(Alignment.CenterVertically)
                                                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                                        )
                                    }
                                    // The state starts with the raw title. The translate callback
                                    // writes the translated text into it, which recomposes the
                                    // Text. Keying the callback on the state keeps one lambda per
                                    // state.
                                    val titleState = remember { mutableStateOf(category.title ?: "") }
                                    util.TranslationHelper.translate(
                                        category.title ?: "",
                                        remember(titleState) { { value: String -> titleState.value = value } }
                                    )
                                    Text(
                                        text = titleState.value,
                                        modifier = Modifier.padding(
                                            start = textStart.dp, top = 0.dp, end = 2.dp, bottom = 0.dp
                                        ),
                                        maxLines = 1,
                                        style = bodyStyle
                                    )
                                }
                                var joinedTitles = ""
                                var childIndex = 0
                                for (child in category.children) {
                                    if (showAsList) {
                                        val childState = remember { mutableStateOf(child.title ?: "") }
                                        util.TranslationHelper.translate(
                                            child.title ?: "",
                                            remember(childState) { { value: String -> childState.value = value } }
                                        )
                                        Text(
                                            text = childState.value,
                                            modifier = Modifier.padding(
                                                start = imageStart.dp, top = 2.dp, end = 2.dp, bottom = 0.dp
                                            ),
                                            maxLines = 1,
                                            style = captionStyle
                                        )
                                    } else if (childIndex == 0) {
                                        // child.title.toString() turns a null first title into
                                        // "null", while later titles are joined by string
                                        // concatenation.
                                        joinedTitles = child.title.toString()
                                    } else {
                                        joinedTitles = joinedTitles + ", " + child.title
                                    }
                                    childIndex++
                                }
                                if (!showAsList) {
                                    val joinedState = remember { mutableStateOf(joinedTitles) }
                                    util.TranslationHelper.translate(
                                        joinedTitles,
                                        remember(joinedState) { { value: String -> joinedState.value = value } }
                                    )
                                    Text(
                                        text = joinedState.value,
                                        modifier = Modifier.padding(
                                            start = imageStart.dp, top = 2.dp, end = 2.dp, bottom = 0.dp
                                        ),
                                        maxLines = 1,
                                        style = captionStyle
                                    )
                                }
                            }
                        }
                    }
                    childPageRoot.addView(listView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ResourceType")
    fun addTextSection(item: PageItem, content: String) {
        try {
            if (currentItem != null) {
                val context = appContext
                if (context != null && item.text != null) {
                    val composeView = ComposeView(context)
                    val backgroundBrush = BrushUtils.toBrush(
                        AMSTheme.gradientColors(AMSTheme.surfaceWhite, AMSTheme.surfaceWhiteAlt, item.backgroundColor)
                    )
                    var textColor = Color.White
                    val textColorModel = item.textColor
                    if (textColorModel != null) {
                        val colors = textColorModel.colors
                        if (!colors.isNullOrEmpty()) {
                            textColor = AMSTheme.colorFromModel(item.textColor?.colors?.get(0) ?: ColorValue())
                        }
                    }
                    composeView.setContent {
                        Box(
                            modifier = Modifier
                                .padding(
                                    start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                    end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                )
                                .background(backgroundBrush, RoundedCornerShape(6))
                                .clickable { pageListener?.onButtonClick(item) }
                        ) {
                            val textState = remember { mutableStateOf(content) }
                            util.TranslationHelper.translate(
                                content,
                                remember(textState) { { value: String -> textState.value = value } }
                            )
                            Text(
                                text = textState.value,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(
                                        start = horizontalPaddingStartDp.dp, top = 11.dp,
                                        end = horizontalPaddingEndDp.dp, bottom = 11.dp
                                    ),
                                color = textColor,
                                style = descriptionStyle
                            )
                        }
                    }
                    childPageRoot.addView(composeView)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Embeds a code snippet in a card holding a WebView. Text without <html or <iframe is put into
     * an iframe's srcdoc, escaping double quotes as &quot; so the attribute stays intact. Text
     * without <html is then wrapped in a minimal page. For example, "<b>hi</b>" becomes an iframe
     * inside the page, "<iframe src=…>" is placed directly in the page, and a full "<html>…"
     * document is loaded as given. This method also installs the keyboard listener.
     */
    fun addCode(code: String) {
        try {
            AppLog.d("Base Library", "Inside Code")
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val context = appContext
        if (context == null) {
            return
        }
        try {
            // Create a LinearLayout to hold the web view
            val linearLayout = LinearLayout(context)
            val linearLayoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
            linearLayout.layoutParams = linearLayoutParams
            if (AMSGlobals.isRTL) {
                linearLayout.setPadding(
                    horizontalPaddingEndPx,
                    verticalPaddingTopPx,
                    horizontalPaddingStartPx,
                    verticalPaddingBottomPx
                )
            } else {
                linearLayout.setPadding(
                    horizontalPaddingStartPx,
                    verticalPaddingTopPx,
                    horizontalPaddingEndPx,
                    verticalPaddingBottomPx
                )
            }
            linearLayout.isNestedScrollingEnabled = true
            // The holder is added before the card and web view are created, so the snippet keeps
            // its place in item order even though its content is filled in later.
            childPageRoot.addView(linearLayout)

            // Plain snippets are wrapped into an iframe so they render in isolation
            val name: String = if (!code.lowercase(Locale.ROOT).contains(
                    "<html".lowercase(
                        Locale.ROOT
                    )
                ) &&
                !code.lowercase(Locale.ROOT).contains(
                    "<iframe".lowercase(
                        Locale.ROOT
                    )
                )
            ) {
                "<div><iframe style=\"background-color: transparent;width: 100%; min-height: 198px; border: 0px;\"srcdoc=\"" +
                        code.replace("\"", "&quot;") + "\"></iframe></div>"
            } else {
                code
            }
            var html = code
            if (!code.lowercase(Locale.ROOT).contains(
                    "<html".lowercase(
                        Locale.ROOT
                    )
                )
            ) {
                html =
                    "<html><head><meta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1.0, shrink-to-fit=no\\\"><style  type=\"text/css\">\n" +
                            "                    @font-face {\n" +
                            "                        font-family: 'arial123';\n" +
                            "                        src: url('file:///android_asset/axiforma_regular.otf');\n" +
                            "                        font-weight: normal;\n" +
                            "                        } \n" +
                            "                        body {\n" +
                            "                         background-color: transparent;\n" +
                            "                         margin: 0;               \n" +
                            "                        }\n" +
                            "                         p\n" +
                            "                        {\n" +
                            "                            margin: 0;\n" +
                            "                        }\n" +
                            "                        </style>                        \n" +
                            "                        </head><body>" + name + "</body></html>"
            }

            val webView = WebView(context)
            webView.isNestedScrollingEnabled = true
            webView.settings.javaScriptEnabled = true
            webView.isVerticalScrollBarEnabled = true
            webView.isHorizontalScrollBarEnabled = true
            webView.settings.useWideViewPort = false
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.allowFileAccess = false
            webView.settings.databaseEnabled = true
            // filesDir is asserted non-null to get a path for geolocation storage.
            webView.settings.setGeolocationDatabasePath(getContext().filesDir!!.path)
            webView.settings.savePassword = true
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.domStorageEnabled = true
            webView.settings.allowContentAccess = true
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.loadsImagesAutomatically = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webView.settings.setGeolocationEnabled(true)

            // Enable iframe support
            webView.settings.pluginState = WebSettings.PluginState.ON
            webView.settings.defaultTextEncodingName = "utf-8"
            webView.settings.mediaPlaybackRequiresUserGesture = false
            // This sets the scrollbar style of AMSPageDetailView itself, not of the web view.
            scrollBarStyle = SCROLLBARS_OUTSIDE_OVERLAY

            // Starting value of the bottom padding to restore when the keyboard closes.
            paddingBottomWebview = webView.paddingBottom
            webView.setBackgroundColor(Color.Transparent.toArgb())
            // Compares the window's visible frame with the root's height. If more than 15% is
            // covered, the keyboard is open. For example, height 2000 and visible bottom 1200 give
            // a keypad height of 800, which is above 300. The root here is View.getRootView(), not
            // rootView1. Only the open branch adds padding, so diff is always 0 there.
            keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
                val r = Rect()
                rootView.getWindowVisibleDisplayFrame(r)
                val screenHeight = rootView.height
                val usableHeight = r.bottom
                val keypadHeight = screenHeight - usableHeight
                val diff = if (!(keypadHeight > screenHeight * 0.15) && !isKeyboardShowing) screenHeight - usableHeight else 0
                paddingBottomWebview = webView.paddingBottom

                when {
                    keypadHeight > screenHeight * 0.15 -> { // 0.15 ratio is perhaps enough to determine keypad height.
                        // keyboard is opened
                        if (!isKeyboardShowing) {
                            isKeyboardShowing = true
                            // With the numbers above and a bottomBarHeight of 100, the root's
                            // bottom padding becomes 800 − 0 − 100 = 700 px. The page then scrolls
                            // to the bottom so the focused snippet stays visible above the
                            // keyboard.
                            val finalHeight = keypadHeight - diff - AMSGlobals.bottomBarHeight
                            AppLog.d(
                                "KeyBoardOpened Base",
                                "$keypadHeight-${mainPageRoot.bottom}-$finalHeight- ${r.bottom}"
                            )
                            rootView.setPadding(0, 0, 0, finalHeight)
                            scrollPage.scrollBy(0, childPageRoot.bottom)
                            // fullScroll is posted so that it runs after the new padding has been
                            // laid out; run immediately, it would use the old height.
                            scrollPage.post {
                                scrollPage.fullScroll(View.FOCUS_DOWN)
                            }

                            pageListener?.onWebViewFocus()
                        } else if (!isKeyboardOpen()) {
                            rootView.setPadding(0, 0, 0, paddingBottomWebview)
                            pageListener?.onWebViewResize()
                        }
                    }

                    else -> { // keyboard is closed
                        // Runs once per close because of the latch: the original bottom padding is
                        // restored and onWebViewResize fires.
                        if (isKeyboardShowing) {
                            isKeyboardShowing = false
                            rootView.setPadding(0, 0, 0, paddingBottomWebview)
                            pageListener?.onWebViewResize()
                        }
                    }
                }
            }

            // The listener is registered on mainPageRoot's observer. Each addCode call adds one
            // more listener, and only the last one is kept in keyboardListener.
            mainPageRoot.viewTreeObserver
                .addOnGlobalLayoutListener(keyboardListener)
            var customView: View? = null
            // Full-screen video handling works the same as in the HTML branch: the player goes
            // over the decor view while the inline web view is hidden.
            webView.webChromeClient = object : WebChromeClient() {
                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    customView = view
                    webView.visibility = GONE
                    ((appContext as Activity).window.decorView as FrameLayout).addView(view)
                }

                override fun onHideCustomView() {
                    ((appContext as Activity).window.decorView as FrameLayout).removeView(customView)
                    customView = null
                    webView.visibility = VISIBLE
                }
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Get the height of the content inside the page
                    webView.evaluateJavascript(
                        "(function() { return { scrollHeight: document.body.scrollHeight, clientHeight: document.documentElement.clientHeight }})();"
                    ) {
                        webView.requestLayout()
                    }
                }
            }
            AppLog.d("Base Library", html)
            // When the snippet markup mentions "height", touches on the web view stop parent views
            // from intercepting, so the web view can scroll itself. Returning false leaves normal
            // touch handling to the web view.
            if (name.contains("height")) {
                AppLog.d("Base Library", "Webview Height is Scrollable")
                webView.setOnTouchListener { v, _ ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
            }
            // Unlike the other loads, this one gives a non-null base URL, which sets the
            // document's origin for relative references and storage.
            webView.loadDataWithBaseURL("http://localhost/android/", html, "text/html", "UTF-8", null)

            val cardView = CardView(context, null)
            val cardParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            cardView.layoutParams = cardParams
            // The radius is in pixels (20f), so the corner looks smaller on denser screens.
            cardView.radius = 20f
            cardView.isNestedScrollingEnabled = true
            cardView.addView(webView)
            linearLayout.addView(cardView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a grid of images in a wrapper layout. Nested scrolling is off so the grid sizes inside
     * the page's scroll view instead of scrolling on its own. Ratio and shape come from
     * LayoutUtils. A tap sends the position, the tapped view and the whole image list to the
     * listener.
     */
    fun addGallery(images: List<String>, shapeStyle: String, aspectRatio: String, columns: Int, isClickable: Boolean) {
        val context = appContext
        if (context != null) {
            try {
                val linearLayout = LinearLayout(context)
                linearLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                childPageRoot.addView(linearLayout)
                val galleryView = RecyclerView(context, null)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                if (AMSGlobals.isRTL) {
                    params.setMargins(
                        horizontalPaddingEndPx, verticalPaddingTopPx,
                        horizontalPaddingStartPx, verticalPaddingBottomPx
                    )
                } else {
                    params.setMargins(
                        horizontalPaddingStartPx, verticalPaddingTopPx,
                        horizontalPaddingEndPx, verticalPaddingBottomPx
                    )
                }
                galleryView.layoutParams = params
                galleryView.isNestedScrollingEnabled = false
                // Item spacing of 15, with the column count matching the GridLayoutManager's span
                // count.
                galleryView.addItemDecoration(GridSpacingItemDecoration(15, columns))
                galleryView.layoutManager = GridLayoutManager(context, columns)
                val ratio = LayoutUtils.ratioOf(aspectRatio)
                val shape = LayoutUtils.shapeFor(shapeStyle, ratio)
                galleryView.adapter = GalleryAdapter(images, ratio, shape, isClickable) { position, view ->
                    pageListener?.onGalleryItemClick(position, view, images)
                }
                linearLayout.addView(galleryView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds a heading in headingStyle, skipping empty text. The requested side is flipped for RTL
     * apps: RIGHT gives End in LTR and Start in RTL; LEFT gives Start in LTR and End in RTL.
     * CENTER stays centred. The same mapping sets both the column's child alignment and the text
     * alignment.
     */
    fun addHeading(text: String, alignment: HeadingAlignment) {
        if (text.isNotEmpty()) {
            val context = appContext
            if (context != null) {
                try {
                    val horizontalAlignment = when (alignment) {
                        HeadingAlignment.RIGHT -> if (!AMSGlobals.isRTL) Alignment.End else Alignment.Start
                        HeadingAlignment.LEFT -> if (AMSGlobals.isRTL) Alignment.End else Alignment.Start
                        HeadingAlignment.CENTER -> Alignment.CenterHorizontally
                    }
                    val textAlign = when (alignment) {
                        HeadingAlignment.RIGHT -> if (!AMSGlobals.isRTL) TextAlign.End else TextAlign.Start
                        HeadingAlignment.LEFT -> if (AMSGlobals.isRTL) TextAlign.End else TextAlign.Start
                        HeadingAlignment.CENTER -> TextAlign.Center
                    }
                    val headingView = ComposeView(context)
                    headingView.setContent {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                    end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                ),
                            horizontalAlignment = horizontalAlignment
                        ) {
                            Text(text = text, textAlign = textAlign, style = headingStyle)
                        }
                    }
                    childPageRoot.addView(headingView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Adds a padded, full-width image loaded by Coil and cropped to fill its frame. A ratio above
     * 0 fixes the height (e.g. "16:9" yields width ÷ 16 × 9). Otherwise the image keeps its loaded
     * height. Taps report the URL only when isClickable is true.
     */
    fun addImage(url: String?, aspectRatio: String, shapeStyle: String, isClickable: Boolean) {
        if (url != null) {
            val context = appContext
            if (context != null) {
                try {
                    val ratio = LayoutUtils.ratioOf(aspectRatio)
                    val shape = LayoutUtils.shapeFor(shapeStyle, ratio)
                    val mediaView = ComposeView(context)
                    mediaView.setContent {
                        Image(
                            painter = rememberAsyncImagePainter(url),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .padding(
                                    start = horizontalPaddingStartDp.dp, top = verticalPaddingTopDp.dp,
                                    end = horizontalPaddingEndDp.dp, bottom = verticalPaddingBottomDp.dp
                                )
                                .fillMaxWidth()
                                .then(if (ratio > 0f) Modifier.aspectRatio(ratio) else Modifier)
                                .clip(shape)
                                .clickable(enabled = isClickable) {
                                    pageListener?.onAuthMediaItemClick(url)
                                }
                        )
                    }
                    childPageRoot.addView(mediaView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same as addImage but with the "sharp_corner" shape and no Compose padding, so the image
     * spans the container's full width.
     */
    fun addSharpCornerImage(url: String, aspectRatio: String, isClickable: Boolean) {
        val context = appContext
        if (context != null) {
            try {
                val ratio = LayoutUtils.ratioOf(aspectRatio)
                val shape = LayoutUtils.shapeFor("sharp_corner", ratio)
                val mediaView = ComposeView(context)
                mediaView.setContent {
                    Image(
                        painter = rememberAsyncImagePainter(url),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(if (ratio > 0f) Modifier.aspectRatio(ratio) else Modifier)
                            .clip(shape)
                            .clickable(enabled = isClickable) {
                                pageListener?.onAuthMediaItemClick(url)
                            }
                    )
                }
                childPageRoot.addView(mediaView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Must follow setViewAdapter. It enables pull-to-refresh, stops any refresh indicator, marks
     * data as ready and rebuilds the page. Without an adapter it only logs, and the loader from
     * construction stays on screen.
     */
    fun onDataReady() {
        swipeRefresh?.isEnabled = true
        swipeRefresh?.isRefreshing = false
        dataReady = true
        if (adapter != null) {
            scrollPage.visibility = VISIBLE
            imgTimeout.visibility = GONE
            getPageView()
        } else {
            AppLog.d("Base Library", "The Adapter is not set")
        }
    }

    /**
     * setUpGridView runs first and hides the spinner, which is then turned back on here. The
     * load-state listener hides it again. Padding is applied with start and end swapped for RTL,
     * as elsewhere.
     */
    fun showListView() {
        setUpGridView(false)
        if (AMSGlobals.isRTL) {
            recyclerView?.setPadding(
                horizontalPaddingEndPx, verticalPaddingTopPx,
                horizontalPaddingStartPx, verticalPaddingBottomPx
            )
        } else {
            recyclerView?.setPadding(
                horizontalPaddingStartPx,
                verticalPaddingTopPx,
                horizontalPaddingEndPx,
                verticalPaddingBottomPx
            )
        }
        progressBar?.visibility = VISIBLE
    }

    /**
     * Builds an HTML5 video page and shows it through addWebView. With an empty posterUrl,
     * "#t=0.02" is added to the source so the player starts just after 0 s and shows a frame
     * instead of a blank box. A null posterUrl is not "", so it is written into the template as
     * the text "null".
     */
    fun addVideo(
        url: String?,
        posterUrl: String?,
        height: Float?,
        width: Float?,
        onLoaded: () -> Unit
    ) {
        url?.let {
            try {
                val htmlVideoString = """
            <!DOCTYPE html>
            <html>
            <head>
                <style>
                    .video-container {
                        margin:0;padding:0;
                        border-radius: 20px; /* Rounded corners */
                         /* Clip the video within the container */
                    }
                    .video-container video {
                        margin:0;padding:0;
                        width: 100%; /* Make the video fill the container */
                        height: 100%; /* Maintain aspect ratio */
                    }
                </style>
            </head>
            <body style=" background-color: transparent;margin:0;padding:0;overflow:hidden;border-radius:20px;">
                <div class="video-container">
                    <video controls poster = $posterUrl>
                    <source src = ${if (posterUrl == "") url + "#t=0.02" else url}>
                        your browser does not support the video tag.
                    </video>
                </div>
            </body>
            </html>
        """.trimIndent()
                val videoTagStart = if (posterUrl != "")
                    "<html><body style=\"margin:0;padding:0;overflow:hidden;border-radius:20px;\"><video width=\"100%\" height=\"100%\" preload=\"auto\" border-radius: 20px poster = \"" + posterUrl + "\""
                else
                    "<html><body style=\"margin:0;padding:0;overflow:hidden;border-radius:20px;\"><video width=\"100%\" height=\"100%\" preload=\"auto\" border-radius: 20px"
                val htmlVideoTag = videoTagStart + " controls><source src=\"" + url +
                        (if (posterUrl == "") "#t=0.02" else "")
                // A zero width or height falls back to "16:9". Otherwise the floats are joined as
                // written, so 1280.0 and 720.0 give "1280.0:720.0", a ratio ConstraintSet can
                // apply.
                val ratio: String = when {
                    (width != null && width == 0F) -> "16:9"
                    (height != null && height == 0F) -> "16:9"
                    else -> "$width:$height"
                }
                addWebView(htmlVideoString, ratio, onLoaded)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps the URL in a full-size iframe page and shows it through addWebView with a fixed "16:9"
     * ratio. onLoaded is passed through so rendering resumes when the page finishes.
     */
    fun addIframe(code: String, onLoaded: () -> Unit) {
        try {
            val htmlIframeString =
                "<html><body style=\" background-color: transparent;margin:0;padding:0;overflow:hidden;border-radius:20px;\"><iframe width=\"100%\" height=\"100%\" " +
                        " src=\"$code\"" +
                        " frameborder=\"0\" allowfullscreen" +
                        " style=\"border-radius:20px;\"/>" +
                        "</body></html>"
            val htmlVideoString = """
            <!DOCTYPE html>
            <html>
            <head>
                <style>
                    .video-container {
                        border: 2px solid #ccc; /* Border style */
                        border-radius: 20px; /* Rounded corners */
                        overflow: hidden; /* Clip the video within the container */
                    }
                   
                </style>
            </head>
            <body>
                <div class="video-container">
                    <iframe 
                    width="100%" height="100%" 
                       id="youtube-video"
                        src="$code" 
                        frameborder="0" 
                        allowfullscreen>
                    </iframe>
                </div>
                 
            </body>
            </html>
        """.trimIndent()
            val ratio = "16:9"
            addWebView(htmlIframeString, ratio, onLoaded)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onSearchClick() {
    }

    override fun onSearchClosed() {
    }

    /**
     * Reveals every content view and hides both spinners. showError and showNoInternet call this
     * first, then hide parts again.
     */
    fun showContent() {
        imgTimeout.visibility = GONE
        mainPageRoot.visibility = VISIBLE
        recyclerView?.visibility = VISIBLE
        scrollPage.visibility = VISIBLE
        swipeRefresh?.setVisibility(VISIBLE)
        progressBarDetails?.visibility = GONE
        composeProgressBar?.visibility = GONE
    }

    override fun onDetachedFromWindow() {
        // Remove the keyboard listener to prevent memory leaks
        if (keyboardListener != null) {
            val mainActivity = appContext as Activity
            val decorView =
                mainActivity.window.decorView
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Reports whether the input method is currently accepting text. The keyboard listener uses
     * this to tell a still-covered frame from a keyboard that has stopped taking input.
     */
    fun isKeyboardOpen(): Boolean {
        val context = appContext
        if (context != null) {
            val imm = context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            AppLog.d("Base Library", "Keoboard open - ${imm.isAcceptingText}")
            return imm.isAcceptingText
        }
        return false
    }

    override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
        pageListener?.onLeftButtonClick(leftButton)
    }

    fun onTitleClick() {
    }

    override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    /**
     * Hides the content and shows exactly one spinner: the Compose CircularProgressIndicator when
     * useComposeLoader is true, otherwise the ProgressBar.
     */
    fun showLoading() {
        imgTimeout.visibility = GONE
        mainPageRoot.visibility = GONE
        recyclerView?.visibility = GONE
        scrollPage.visibility = GONE
        if (useComposeLoader) {
            progressBarDetails?.visibility = GONE
            composeProgressBar?.visibility = VISIBLE
            composeProgressBar?.setContent {
                CircularProgressIndicator()
            }
        } else {
            composeProgressBar?.visibility = GONE
            progressBarDetails?.visibility = VISIBLE

        }
    }

    fun showError() {
        // showContent runs first so the spinners are hidden. Then everything except the error
        // image is hidden, including pull-to-refresh.
        showContent()
        imgTimeout.setImageResource(AMSTheme.networkErrorDrawable())
        imgTimeout.visibility = VISIBLE
        mainPageRoot.visibility = GONE
        recyclerView?.visibility = GONE
        scrollPage.visibility = GONE
        composeProgressBar?.visibility = GONE
        progressBarDetails?.visibility = GONE
        swipeRefresh?.setVisibility(GONE)
    }

    fun showNoInternet() {
        // Same as showError but with the no-connection image. The ProgressBar is not hidden here,
        // but showContent has already hidden it.
        showContent()
        imgTimeout.setImageResource(AMSTheme.networkNoConnectionDrawable())
        imgTimeout.visibility = VISIBLE
        mainPageRoot.visibility = GONE
        recyclerView?.visibility = GONE
        scrollPage.visibility = GONE
        composeProgressBar?.visibility = GONE
        swipeRefresh?.setVisibility(GONE)
    }

    /**
     * All user actions, banner slots and keyboard events go through this listener. Without one
     * they are dropped quietly through the safe calls.
     */
    fun setPageListener(amsCustomListener: PageListener) {
        pageListener = amsCustomListener
    }

    fun setKeyboardShowing(keyboardShowing: Boolean) {
        isKeyboardShowing = keyboardShowing
    }

    fun getTopAdView(): LinearLayout {
        return findViewById(R.id.adView)
    }

    fun getBottomAdView(): LinearLayout {
        return findViewById(R.id.adViewBottom)
    }

    fun setTitleVisibility(visibility: Int) {
        titleBar.setTitleVisibility(visibility)
    }

    fun setLeftButton(leftButton: AMSTitleBar.LeftButton) {
        titleBar.setLeftButton(leftButton)
    }

    /**
     * Must be called before onDataReady; getPageView reads this adapter's pageItems.
     */
    fun setViewAdapter(adapter: PageAdapter) {
        this.adapter = adapter
    }

    /**
     * Returns true for every request, so the web view never navigates away from the rendered
     * content; each URL is handed to onUrlClick instead. A null request or URL is skipped, yet
     * still blocked.
     */
    inner class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            if (request != null) {
                val url = request.url
                if (url != null) {
                    pageListener?.onUrlClick(url.toString())
                }
            }
            return true
        }
    }

    /**
     * Has effect only after showListView has created listAdapter. The list is made visible only
     * after submitData returns.
     */
    suspend fun updateListView(pagingData: PagingData<PostItem>) {
        listAdapter?.submitData(pagingData)
        recyclerView?.visibility = VISIBLE
    }

    /**
     * Stores the new dp values and their pixel equivalents, rounded half up. For example, 20 dp at
     * density 3.0 gives 60 px. Only views built afterwards use them, so this must be called before
     * onDataReady to affect the page.
     */
    fun setPaddings(
        horizontalPaddingStartDp: Int,
        horizontalPaddingEndDp: Int,
        verticalPaddingTopDp: Int,
        verticalPaddingBottomDp: Int
    ) {
        val density = Resources.getSystem().displayMetrics.density
        this.horizontalPaddingStartPx = (horizontalPaddingStartDp * density + 0.5f).toInt()
        this.horizontalPaddingEndPx = (horizontalPaddingEndDp * density + 0.5f).toInt()
        this.verticalPaddingTopPx = (verticalPaddingTopDp * density + 0.5f).toInt()
        this.verticalPaddingBottomPx = (verticalPaddingBottomDp * density + 0.5f).toInt()
        this.horizontalPaddingStartDp = horizontalPaddingStartDp
        this.horizontalPaddingEndDp = horizontalPaddingEndDp
        this.verticalPaddingTopDp = verticalPaddingTopDp
        this.verticalPaddingBottomDp = verticalPaddingBottomDp
        isMarginSet = true
    }

    /**
     * Inflates the iframe layout, gives its web view the requested dimension ratio, and shows a
     * shimmer until the page finishes. On finishing, it shows the web view and calls onLoaded so
     * the next page item renders. JavaScript, DOM storage and an "Android" JavaScript interface
     * are enabled for the embedded page.
     */
    @SuppressLint("SetJavaScriptEnabled", "InflateParams")
    fun addWebView(code: String, ratio: String, onLoaded: () -> Unit) {
        val context = appContext
        if (context != null) {
            try {

                val inflater =
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                var viewContentVideo = inflater.inflate(R.layout.ams_webview_iframe, null)

                viewContentVideo.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                if (AMSGlobals.isRTL) {
                    viewContentVideo.setPadding(
                        horizontalPaddingEndPx,
                        verticalPaddingTopPx,
                        horizontalPaddingStartPx,
                        verticalPaddingBottomPx
                    )
                } else {
                    viewContentVideo.setPadding(
                        horizontalPaddingStartPx,
                        verticalPaddingTopPx,
                        horizontalPaddingEndPx,
                        verticalPaddingBottomPx
                    )
                }
                val webViewVideo: WebView = viewContentVideo.findViewById<View>(R.id.webView_iframe) as WebView
                val constWebView: ConstraintLayout = viewContentVideo.findViewById<ConstraintLayout>(R.id.const_web_view)
                val shimmerLay: ShimmerFrameLayout = viewContentVideo.findViewById<View>(R.id.shimmerLay1) as ShimmerFrameLayout
                val constraintSet = ConstraintSet()
                constraintSet.clone(constWebView)
                // The ratio constrains the web view's height to its width; "16:9" on a 900 px wide
                // view gives 506 px.
                constraintSet.setDimensionRatio(R.id.webView_iframe, ratio)
                constraintSet.applyTo(constWebView)
                webViewVideo.setOnTouchListener { _, _ -> false }
                webViewVideo.addJavascriptInterface(WebAppInterface(context), "Android")
                webViewVideo.settings.javaScriptEnabled = true
                webViewVideo.isNestedScrollingEnabled = true
                webViewVideo.isHorizontalScrollBarEnabled = true
                webViewVideo.isVerticalScrollBarEnabled = true
                webViewVideo.settings.loadWithOverviewMode = true
                webViewVideo.settings.useWideViewPort = true
                webViewVideo.settings.domStorageEnabled = true
                webViewVideo.setBackgroundColor(Color.Transparent.toArgb())
                webViewVideo.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        shimmerLay.stopShimmer()
                        shimmerLay.visibility = GONE
                        webViewVideo.visibility = VISIBLE
                        onLoaded()
                    }
                }
                var customView: View? = null
                // The same full-screen handling as the other web views: the player view goes over
                // the decor view and the inline web view is hidden until the player closes.
                webViewVideo.webChromeClient = object : WebChromeClient() {
                    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                        customView = view
                        webViewVideo.visibility = GONE
                        ((appContext as Activity).window.decorView as FrameLayout).addView(view)
                    }

                    override fun onHideCustomView() {
                        ((appContext as Activity).window.decorView as FrameLayout).removeView(customView)
                        customView = null
                        webViewVideo.visibility = VISIBLE
                    }
                }
                webViewVideo.loadDataWithBaseURL("", code, "text/html", "UTF-8", null)
                var isConnected = false
                val connectivityManager =
                    getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val capabilities =
                        connectivityManager.getNetworkCapabilities(network)
                    // Only Wi-Fi and cellular transports count as connected, so a network that
                    // offers neither is treated as offline.
                    isConnected =
                        capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        ))
                } else {
                    isConnected = false
                }
                // When offline, the loaded web view is dropped in favour of a placeholder 700 px
                // tall with 20 px margins. The placeholder, not the web view, is what gets added
                // below.
                if (!isConnected) {
                    viewContentVideo =
                        inflater.inflate(R.layout.dumy_media_layout, null)
                    val rlParent: RelativeLayout = viewContentVideo.findViewById<View>(R.id.rl_parent) as RelativeLayout
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        700
                    )
                    params.setMargins(20, 20, 20, 0)
                    rlParent.layoutParams = params
                }
                childPageRoot.addView(viewContentVideo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val TAG_INDEX = 0
    }
}
